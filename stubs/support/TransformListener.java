// Stand-in for DefaultSurfaceProcessor's TransformationInfoListener lambda (androidx.camera.core, Google's Maven only).
package support;

import processing.SurfaceProcessor;
import requests.SurfaceRequestHandle;

/**
 * Holds its captures only; CameraX's listener acts on each transformation update.
 */
public class TransformListener {
    public final int kind;
    public final SurfaceProcessor processor;
    public final SurfaceRequestHandle request;

    public TransformListener(int kind, SurfaceProcessor processor, SurfaceRequestHandle request) {
        this.kind = kind;
        this.processor = processor;
        this.request = request;
    }
}
