// Stand-in for a CameraX surface processor's output close Consumer lambda (Google's Maven only).
package listeners;

import processing.SurfaceOutputHandle;

public class OutputCloseListener {
    public final int kind;
    public final Object processor;
    public final SurfaceOutputHandle output;

    public OutputCloseListener(int kind, Object processor, SurfaceOutputHandle output) {
        this.kind = kind;
        this.processor = processor;
        this.output = output;
    }
}
