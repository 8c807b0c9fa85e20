// Stand-in for Play services' TaskExecutors: MAIN_THREAD posts to the main looper.
package u2;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public final class g {
    public static final Executor a = r -> new Handler(Looper.getMainLooper()).post(r);
}
