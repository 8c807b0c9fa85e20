// Stand-in for CameraX's CameraSelector (androidx.camera.core, Google's Maven only).
package y;

import java.util.Set;

public class p_2 {
    public final Set<E.m0_2> filters;

    public p_2(Set<E.m0_2> filters) {
        this.filters = filters;
    }
}
