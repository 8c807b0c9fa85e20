package app.nearby.connection;

import app.tauri.plugin.JSObject;
import app.prirelin.link.NearbyShare$discover$callback$1;

import j2.I4;

/**
 * Kind 0 reports a failed result for an endpoint still pending, and 1 reports a disconnect. Any
 * other kind emits "nearbyEndpointLost" through the app's discovery callback.
 */
public final class EndpointEventTask extends I4 {
    public final String endpointId;
    public final int kind;

    public EndpointEventTask(String endpointId, int kind) {
        this.kind = kind;
        this.endpointId = endpointId;
    }

    @Override
    public final void a(final Object target) {
        switch (kind) {
            case 0: {
                final o2.c_2 callback = (o2.c_2) target;
                // Pending connections are closed with status code 13.
                final f0.a_2 resolution = new f0.a_2(11, StatusCodes.toStatus(13));
                callback.c(this.endpointId, resolution);
                return;
            }
            case 1: {
                final o2.c_2 callback = (o2.c_2) target;
                callback.d(endpointId);
                return;
            }
            default: {
                // The default kind assumes the app's discovery callback; other targets throw
                // ClassCastException.
                final NearbyShare$discover$callback$1 listener = (NearbyShare$discover$callback$1) target;
                final String endpointId = this.endpointId;
                Q3.d.e("endpointId", endpointId);
                final JSObject params2 = new JSObject().put(
                        "endpointId", endpointId);
                listener.nearbyShare.events.plugin.emit("nearbyEndpointLost", params2);
                return;
            }
        }
    }
}
