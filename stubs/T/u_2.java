// Stand-in for CameraX view's TextureViewImplementation (androidx.camera.view, Google's Maven only).
package T;

import requests.SurfaceRequestHandle;

public class u_2 {
    public Listener l;
    public Y.l_2 g;
    public SurfaceRequestHandle h;

    /** OnSurfaceNotInUseListener. */
    public interface Listener {
        void a();
    }
}
