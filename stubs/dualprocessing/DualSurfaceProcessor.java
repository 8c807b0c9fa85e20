// Stand-in for CameraX's DualSurfaceProcessor and its DualOpenGlRenderer (androidx.camera.core, Google's Maven only).
package dualprocessing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import processing.SurfaceOutputHandle;
import processing.SurfaceProcessor;

public class DualSurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public Executor glExecutor;
    public Handler glHandler;
    public int inputSurfaceCount;
    public Renderer renderer = new Renderer();
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;
    public final Map<SurfaceOutputHandle, Surface> outputSurfaces = new HashMap<>();

    /** No GL renderer draws here, so a frame is consumed without output. */
    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
    }

    public static class Renderer extends SurfaceProcessor.Renderer {
        public int primaryTextureName;
        public int secondaryTextureName;
    }
}
