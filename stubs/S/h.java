// Stand-in for CameraX's ProcessCameraProvider (androidx.camera.lifecycle, Google's Maven only): binds the
// analysis use case to the device stand-in camera.FrameSource.
package S;

import androidx.lifecycle.LifecycleOwner;
import camera.FrameSource;

public class h {
    /** bindToLifecycle: the camera of the selector's lens facing feeds the bound analysis while the owner is started. */
    public void a(LifecycleOwner owner, y.p_2 selector, Object... useCases) {
        for (Object useCase : useCases) {
            if (useCase instanceof y.F_2) FrameSource.bind(owner, selector.filters.iterator().next().lensFacing, (y.F_2) useCase);
        }
    }

    public void unbindAll() {
        FrameSource.bind(null, -1, null);
    }
}
