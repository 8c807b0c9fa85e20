// Stand-in for CameraX's Camera2CameraControlImpl.CaptureResultListener (Google's Maven only).
package camera2;

import android.hardware.camera2.TotalCaptureResult;

public interface CaptureResultListener {
    boolean onCaptureResult(TotalCaptureResult result);
}
