// Stand-in for CameraX's LiveData observer adapter (androidx.camera.core, Google's Maven only).
package app.dispatch;

public interface StateObserver extends androidx.lifecycle.D_2 {
}
