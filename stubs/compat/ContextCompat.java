// Stand-in for androidx.core's ContextCompat (an AAR, not on Maven Central).
package compat;

import android.content.Context;
import android.os.Process;

public final class ContextCompat {
    /** 0 when the permission is granted. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
