// Stand-in for androidx.core's ContextCompat (Google's Maven only).
package j2;

import android.content.Context;
import java.util.concurrent.Executor;

public final class g4 {
    /** getMainExecutor. */
    public static Executor c(Context context) {
        return context.getMainExecutor();
    }
}
