// Stand-in for CameraX's PreviewConfig (androidx.camera.core, Google's Maven only).
package E;

public class y0_2 extends h0_2 {
    public y0_2(x0_2 options) {
        super(options);
    }
}
