// Stand-in for CameraX's CameraInternal (androidx.camera.core, Google's Maven only).
package app.dispatch;

public interface CameraHandle {
    Info cameraInfo();

    interface Info {
        androidx.lifecycle.A_2 cameraState();
    }
}
