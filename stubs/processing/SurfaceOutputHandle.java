// Stand-in for CameraX's SurfaceOutput (androidx.camera.core, Google's Maven only).
package processing;

import android.view.Surface;
import java.util.concurrent.Executor;
import listeners.OutputCloseListener;

public interface SurfaceOutputHandle {
    Surface getSurface(Executor executor, OutputCloseListener listener);
}
