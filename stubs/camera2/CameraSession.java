// Stand-in for CameraX's Camera2CameraImpl (androidx.camera.camera2, Google's Maven only).
package camera2;

import app.dispatch.AttachInfo;
import common.CameraLog;
import java.util.LinkedHashMap;

public class CameraSession {
    public final AttachState attachState = new AttachState();

    public void debugLog(String message, Throwable error) {
        CameraLog.debug("Camera2CameraImpl", message + (error == null ? "" : " " + error));
    }

    /** No capture session is open on this stand-in, so there is nothing to update. */
    public void updateCaptureSession() {
    }

    /** UseCaseAttachState. */
    public static class AttachState {
        public final LinkedHashMap<String, AttachInfo> attachInfoMap = new LinkedHashMap<>();
    }
}
