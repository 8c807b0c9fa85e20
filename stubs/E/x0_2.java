// Stand-in for CameraX's (Mutable)OptionsBundle (androidx.camera.core, Google's Maven only).
package E;

import java.util.HashMap;

public class x0_2 extends HashMap<Object, Object> {
    public void s(Object option, Object value) {
        put(option, value);
    }

    public static x0_2 c(x0_2 options) {
        x0_2 copy = new x0_2();
        copy.putAll(options);
        return copy;
    }
}
