// Stand-in for CameraX's CameraRepository (androidx.camera.core, Google's Maven only).
package app.dispatch;

import completion.ResultCompleter;
import java.util.HashSet;
import java.util.Set;

public class CameraRegistry {
    public final Object lock = new Object();
    public final Set<CameraHandle> releasingCameras = new HashSet<>();
    public ResultCompleter deinitCompleter;
    public Object deinitFuture;
}
