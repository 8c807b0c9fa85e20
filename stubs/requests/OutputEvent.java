// Stand-in for CameraX's SurfaceOutput.Event (androidx.camera.core, Google's Maven only).
package requests;

import processing.SurfaceOutputHandle;

public class OutputEvent {
    public final SurfaceOutputHandle output;

    public OutputEvent(SurfaceOutputHandle output) {
        this.output = output;
    }
}
