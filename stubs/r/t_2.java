// Stand-in for camera2-compat's StateCallbackExecutorWrapper (androidx.camera.camera2, Google's Maven only).
package r;

import android.hardware.camera2.CameraDevice;

public class t_2 {
    public CameraDevice.StateCallback b;
}
