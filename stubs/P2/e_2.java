// Stand-in for CameraX's CameraCaptureResult (androidx.camera.core, Google's Maven only).
package P2;

public interface e_2 {
}
