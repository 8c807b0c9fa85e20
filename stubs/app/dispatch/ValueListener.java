// Stand-in for CameraX's Observable.Observer (androidx.camera.core, Google's Maven only).
package app.dispatch;

public interface ValueListener {
    void onValue(Object value);
}
