// Stand-in for CameraX's DefaultSurfaceProcessor and its OpenGlRenderer (androidx.camera.core, Google's Maven only).
package processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class SurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public Executor glExecutor;
    public Handler glHandler;
    public int inputSurfaceCount;
    public Renderer renderer = new Renderer();
    public final Map<SurfaceOutputHandle, Surface> outputSurfaces = new HashMap<>();

    /** No GL renderer draws here, so a frame is consumed without output. */
    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
    }

    public static class Renderer {
        public final AtomicBoolean initialized = new AtomicBoolean();
        public Thread glThread;
        public int textureName;
        public final List<Surface> outputs = new ArrayList<>();

        public void registerOutputSurface(Surface surface) {
            outputs.add(surface);
        }
    }
}
