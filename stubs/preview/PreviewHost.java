// Stand-in for CameraX's PreviewView (androidx.camera.view, Google's Maven only): keeps the last surface request.
package preview;

import requests.SurfaceRequestHandle;

public class PreviewHost {
    public SurfaceRequestHandle request;
    public final SurfaceListener surfaceListener = r -> request = r;

    public SurfaceListener getSurfaceProvider() {
        return surfaceListener;
    }
}
