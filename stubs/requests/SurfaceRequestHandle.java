// Stand-in for CameraX's SurfaceRequest (androidx.camera.core, Google's Maven only).
package requests;

import android.util.Size;
import android.view.Surface;
import java.util.concurrent.Executor;
import support.TransformListener;

public class SurfaceRequestHandle {
    public Size resolution;
    public boolean primary;
    public TransformListener listener;
    public Surface surface;
    public Object onRelease;

    public void setListener(Executor executor, TransformListener listener) {
        this.listener = listener;
    }

    /** Keeps the surface and the callback that hears of its release. */
    public void provideSurface(Surface surface, Executor executor, Object onRelease) {
        this.surface = surface;
        this.onRelease = onRelease;
    }
}
