/*
 * Carries an endpoint id and a kind, and when a(target) runs, reports a connection result, a
 * disconnect or a lost endpoint for that id. ConnectionLifecycleStub.clearAll creates kinds 0 and
 * 1 to close out the endpoints it tracks.
 */
package app.nearby.connection;

import app.tauri.plugin.JSObject;
import app.prirelin.link.NearbyDiscoveryCallback;
import kotlin.jvm.internal.Intrinsics;

import j2.I4;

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
                final nearby.ConnectionCallback callback = (nearby.ConnectionCallback) target;
                // The result status comes from a fixed code passed to StatusCodes.toStatus, not
                // from any incoming parcel.
                final results.ConnectionOutcome resolution = new results.ConnectionOutcome(StatusCodes.toStatus(13));
                callback.onConnectionResult(this.endpointId, resolution);
                return;
            }
            case 1: {
                final nearby.ConnectionCallback callback = (nearby.ConnectionCallback) target;
                callback.onDisconnected(endpointId);
                return;
            }
            default: {
                // Kinds other than 0 and 1 need a NearbyDiscoveryCallback target and send
                // nearbyEndpointLost to JavaScript, throwing if the id is null.
                final NearbyDiscoveryCallback listener = (NearbyDiscoveryCallback) target;
                final String endpointId = this.endpointId;
                Intrinsics.checkNotNullParameter(endpointId, "endpointId");
                final JSObject params2 = new JSObject().put(
                        "endpointId", endpointId);
                listener.nearbyShare.listener.plugin.trigger("nearbyEndpointLost", params2);
                return;
            }
        }
    }
}
