/*
 * Delivers one Nearby connection or discovery event, held as a payload object plus an integer
 * kind, to a target object when a(target) is called. ConnectionLifecycleStub and
 * DiscoveryListenerStub build these tasks from incoming parcels and hand them to their holder's a
 * method. a(target) then casts the target and the payload to the classes that kind expects. It
 * calls the matching connection, discovery or transfer method, or triggers a plugin event for
 * JavaScript. Kinds 0 to 2 expect a nearby.ConnectionCallback, kinds 3 to 5 a
 * nearby.DiscoveryCallback, and any other kind a nearby.TransferCallback.
 */
package app.nearby.connection;

import app.tauri.plugin.JSObject;
import app.prirelin.link.NearbyDiscoveryCallback;
import app.prirelin.link.NearbyShareListener;
import kotlin.jvm.internal.Intrinsics;

import j2.I4;

public final class ConnectionEventTask extends I4 {
    /**
     * Read by a(target) as the class that kind expects; a payload of another class throws
     * ClassCastException there, not at construction.
     */
    public final W1.a_2 payload;
    /**
     * Selects the branch: 0 initiated, 1 disconnected, 2 bandwidth change, 3 discovery stop, 4
     * endpoint found, 5 endpoint lost, anything else a transfer update.
     */
    public final int kind;

    public ConnectionEventTask(W1.a_2 payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void a(final Object target) {
        switch (kind) {
            case 0: {
                final nearby.ConnectionCallback callback = (nearby.ConnectionCallback) target;
                final ConnectionInitiatedParams params = (ConnectionInitiatedParams) payload;
                final String endpointId = params.endpointId;
                final String endpointName = params.endpointName;
                final byte[] rawAuthToken = params.rawAuthToken;
                final boolean incomingConnection = params.incomingConnection;
                // The name, raw auth token and incoming flag are packed into one
                // nearby.ConnectionRequest, while the endpoint id is passed on its own.
                callback.onConnectionInitiated(endpointId, new nearby.ConnectionRequest(endpointName, rawAuthToken, incomingConnection));
                return;
            }
            case 1: {
                final nearby.ConnectionCallback callback = (nearby.ConnectionCallback) target;
                callback.onDisconnected(((EndpointParams) payload).endpointId);
                return;
            }
            case 2: {
                final nearby.ConnectionCallback callback = (nearby.ConnectionCallback) target;
                callback.onBandwidthChanged(((PayloadParams) payload).endpointId, new S1.g(14));
                return;
            }
            case 3: {
                final nearby.DiscoveryCallback listener = (nearby.DiscoveryCallback) target;
                final DiscoveryStopParams params = (DiscoveryStopParams) payload;
                // Kind 3 only casts the target and the payload and calls nothing, so a class
                // mismatch still throws here.
                return;
            }
            case 4: {
                final nearby.DiscoveryCallback listener = (nearby.DiscoveryCallback) target;
                final EndpointFoundParams efp = (EndpointFoundParams) payload;
                // Only a found event that has a Bluetooth device and whose id is null or the
                // placeholder takes the unrecognized path; every other found event falls through
                // to the general path below.
                if (efp.bluetoothDevice != null) {
                    final String endpointId = efp.endpointId;
                    // An unrecognized Bluetooth device is reported under the placeholder id
                    if (endpointId == null || "__UNRECOGNIZED_BLUETOOTH_DEVICE__".equals(endpointId)) {
                        final String serviceId = efp.serviceId;
                        final NearbyDiscoveryCallback callback = (NearbyDiscoveryCallback) listener;
                        // Emitted only when the service id equals
                        // "app.prirelin.link.SHARE"; other discoveries are dropped.
                        if (Intrinsics.areEqual(serviceId, "app.prirelin.link.SHARE")) {
                            // The real id may be null here, so the placeholder is sent as both id
                            // and name, giving JavaScript {endpointId: placeholder, name:
                            // placeholder}.
                            callback.nearbyShare.listener.plugin.trigger("nearbyEndpointFound",
                                    new JSObject().put("endpointId", "__UNRECOGNIZED_BLUETOOTH_DEVICE__")
                                    .put("name", "__UNRECOGNIZED_BLUETOOTH_DEVICE__"));
                        }
                        return;
                    }
                }

                final String endpointId = efp.endpointId;
                final String serviceId = efp.serviceId;
                final String endpointName = efp.endpointName;
                // Assumes the app's own discovery callback; any other DiscoveryCallback throws
                // ClassCastException.
                final NearbyDiscoveryCallback callback = (NearbyDiscoveryCallback) listener;
                // Throws if endpointId is null before the service id is compared, so a null id
                // fails even for a service whose events would be dropped.
                Intrinsics.checkNotNullParameter(endpointId, "endpointId");
                if (Intrinsics.areEqual(serviceId, "app.prirelin.link.SHARE")) {
                    final NearbyShareListener events = callback.nearbyShare.listener;
                    // A null endpoint name also throws; for example, id "E1" and name "Phone"
                    // under the share service yield nearbyEndpointFound with {endpointId: "E1",
                    // name: "Phone"}.
                    Intrinsics.checkNotNullExpressionValue(endpointName, "getEndpointName(...)");
                    final JSObject params2 = new JSObject().put(
                            "endpointId", endpointId).put(
                            "name", endpointName);
                    events.plugin.trigger("nearbyEndpointFound", params2);
                }
                return;
            }
            case 5: {
                final nearby.DiscoveryCallback listener = (nearby.DiscoveryCallback) target;
                final String endpointId = ((EndpointLostParams) payload).endpointId;
                final NearbyDiscoveryCallback callback = (NearbyDiscoveryCallback) listener;
                // Unlike kind 4, kind 5 has no service-id filter, so a lost event is sent for any
                // service.
                Intrinsics.checkNotNullParameter(endpointId, "endpointId");
                callback.nearbyShare.listener.plugin.trigger("nearbyEndpointLost", new JSObject().put("endpointId", endpointId));
                return;
            }
            default: {
                // Any kind outside 0 to 5 forwards the payload's transfer update to the listener
                // as it is.
                final nearby.TransferCallback listener = (nearby.TransferCallback) target;
                final PayloadReceivedParams params = (PayloadReceivedParams) payload;
                listener.onPayloadTransferUpdate(params.endpointId, params.transferUpdate);
                return;
            }
        }
    }
}
