// Stand-in for a CameraX observable backed by LiveData (androidx.camera.core, Google's Maven only).
package app.dispatch;

public interface StateSource {
    androidx.lifecycle.A_2 liveState();
}
