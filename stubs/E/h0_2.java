// Stand-in for CameraX's ImageOutputConfig (androidx.camera.core, Google's Maven only).
package E;

import android.util.Size;

public class h0_2 {
    public static final String n = "camerax.core.imageOutput.targetResolution";
    public final x0_2 options;

    public h0_2(x0_2 options) {
        this.options = options;
    }

    /** validateConfig: a target resolution must be a Size. */
    public static void x(h0_2 config) {
        Object resolution = config.options.get(n);
        if (resolution != null && !(resolution instanceof Size)) {
            throw new IllegalArgumentException("Target resolution must be a Size");
        }
    }
}
