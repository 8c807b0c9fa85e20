// Stand-in for CameraX's LiveDataObservable (androidx.camera.core, Google's Maven only).
package holders;

public class LiveDataHolder {
    public Object liveData;
}
