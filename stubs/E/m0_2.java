// Stand-in for CameraX's LensFacingCameraFilter (androidx.camera.core, Google's Maven only).
package E;

public class m0_2 {
    public final int lensFacing;

    public m0_2(int lensFacing) {
        this.lensFacing = lensFacing;
    }
}
