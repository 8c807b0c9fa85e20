// Stand-in for camera2-compat's CaptureCallbackExecutorWrapper (androidx.camera.camera2, Google's Maven only).
package r;

import android.hardware.camera2.CameraCaptureSession;

public class j_2 {
    public CameraCaptureSession.CaptureCallback b;
}
