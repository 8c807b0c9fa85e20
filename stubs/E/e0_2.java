// Stand-in for CameraX's ImageAnalysisConfig (androidx.camera.core, Google's Maven only).
package E;

public class e0_2 extends h0_2 {
    public static final String V = "camerax.core.imageAnalysis.backpressureStrategy";

    public e0_2(x0_2 options) {
        super(options);
    }
}
