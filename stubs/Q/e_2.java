// Stand-in for CameraX's Preview.Builder / ImageAnalysis.Builder (androidx.camera.core, Google's Maven only).
package Q;

public class e_2 {
    public final int kind;
    public final E.x0_2 b = new E.x0_2();

    public e_2(int kind) {
        this.kind = kind;
    }
}
