// Stand-in for CameraX's CameraCaptureFailure (androidx.camera.core, Google's Maven only).
package E;

public class t_2 {
}
