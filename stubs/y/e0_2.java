// Stand-in for CameraX's Preview use case (androidx.camera.core, Google's Maven only).
package y;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;
import preview.SurfaceListener;

public class e0_2 {
    /** The default surface-provider executor: the main thread. */
    public static final Executor x = r -> new Handler(Looper.getMainLooper()).post(r);
    public final E.y0_2 config;
    public Executor q;
    public SurfaceListener surfaceProvider;

    public e0_2(E.y0_2 config) {
        this.config = config;
    }

    /** setSurfaceProvider. */
    public void E(SurfaceListener provider) {
        surfaceProvider = provider;
    }
}
