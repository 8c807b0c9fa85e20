// Stand-in for DualSurfaceProcessor's provideSurface result lambda (androidx.camera.core, Google's Maven only).
package dualprocessing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Only holds captures; CameraX's lambda releases texture and surface.
 */
public class DualSurfaceReleaseCallback {
    public final DualSurfaceProcessor processor;
    public final SurfaceTexture texture;
    public final Surface surface;

    public DualSurfaceReleaseCallback(DualSurfaceProcessor processor, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }
}
