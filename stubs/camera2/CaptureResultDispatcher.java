// Stand-in for CameraX's Camera2CameraControlImpl.CameraControlSessionCallback (Google's Maven only).
package camera2;

import java.util.HashSet;
import java.util.Set;

public class CaptureResultDispatcher {
    public final Set<CaptureResultListener> listeners = new HashSet<>();
}
