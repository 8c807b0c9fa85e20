// Stand-in for androidx.concurrent's CallbackToFutureAdapter (Google's Maven only).
package futures;

import camera2.SessionUpdateResolver;

public final class FutureAdapter {
    /** The future completes when the camera reports the resolver's session update; no camera session runs here. */
    public static Y.l_2 create(SessionUpdateResolver resolver) {
        return new Y.l_2();
    }
}
