/*
 * Reports whether every listed permission is granted, stopping at the first one whose check
 * returns anything but 0.
 */
package app.prirelin.link;

import android.content.Context;
import kotlin.jvm.internal.Intrinsics;

import compat.ContextCompat;

public final class PermissionHelper {

    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array gives true without touching the context.
        for (String permission : permissions) {
            Intrinsics.checkNotNull(context);
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                return false;
            }
        }
        return true;
    }
}
