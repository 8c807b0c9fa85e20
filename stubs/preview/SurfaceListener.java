// Stand-in for CameraX's Preview.SurfaceProvider (androidx.camera.core, Google's Maven only).
package preview;

import requests.SurfaceRequestHandle;

public interface SurfaceListener {
    void onSurfaceRequested(SurfaceRequestHandle request);
}
