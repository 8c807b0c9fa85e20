// Stand-in for CameraX view's surface-request bookkeeping (androidx.camera.view, Google's Maven only).
package preview;

import requests.SurfaceRequestHandle;

public class SurfaceRequestTracker {
    public SurfaceRequestHandle currentRequest;
    public Object currentTarget;
    public ReleaseHandle releaseHandle;

    public interface ReleaseHandle {
        void release();
    }
}
