// Stand-in for CameraX's CameraCaptureCallback (androidx.camera.core, Google's Maven only).
package app.dispatch;

public interface SessionCallback {
    void c(int captureConfigId, P2.e_2 result);

    void b(int captureConfigId, E.t_2 failure);
}
