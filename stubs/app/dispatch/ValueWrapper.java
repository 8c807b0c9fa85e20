// Stand-in for CameraX's LiveDataObservable.Result (androidx.camera.core, Google's Maven only).
package app.dispatch;

public class ValueWrapper {
    public Object value;
}
