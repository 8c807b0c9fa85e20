// Stand-in for DefaultSurfaceProcessor's provideSurface result lambda (androidx.camera.core, Google's Maven only).
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import requests.SurfaceRequestHandle;

/**
 * Holds its captures only; nothing here releases the texture and surface as CameraX's callback
 * does.
 */
public class SurfaceReleaseCallback {
    public final SurfaceProcessor processor;
    public final SurfaceRequestHandle request;
    public final SurfaceTexture texture;
    public final Surface surface;

    public SurfaceReleaseCallback(SurfaceProcessor processor, SurfaceRequestHandle request, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.request = request;
        this.texture = texture;
        this.surface = surface;
    }
}
