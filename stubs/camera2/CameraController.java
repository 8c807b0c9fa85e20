// Stand-in for CameraX's Camera2CameraControlImpl (androidx.camera.camera2, Google's Maven only).
package camera2;

import android.util.ArrayMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CameraController {
    public final Registry callbackRegistry = new Registry();
    private long sessionUpdateId;

    public synchronized long nextSessionUpdateId() {
        return ++sessionUpdateId;
    }

    /** CameraCaptureCallbackSet. */
    public static class Registry {
        public final Set<Object> callbackSet = new HashSet<>();
        public final Map<Object, Object> callbackMap = new ArrayMap<>();
    }
}
