/*
 * Dispatches one connection-result or payload-transfer event, held as two untyped objects plus a
 * kind, to a target when a(target) is called. Kind 0 wraps the Status in a
 * results.ConnectionOutcome and reports it for the endpoint. Kind 1 either sends a byte payload to
 * JavaScript or stores the payload for later lookup.
 */
package app.nearby.connection;

import app.tauri.plugin.JSObject;
import app.prirelin.link.NearbyShare;
import app.prirelin.link.NearbyPayloadCallback;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.api.Status;

import j2.I4;

/**
 * kind 0 passes a connection result with its Status, and 1 handles a transfer update. Any other
 * kind re-sends a copy of a TransferUpdate with status set to 2.
 */
public final class PayloadEventTask extends I4 {
    public final int kind;
    /**
     * Its class depends on kind: ConnectionResultParams, PayloadTransferParams or an endpoint id
     * String.
     */
    public final Object first;
    /**
     * Its class depends on kind: a Status, a nearby.TransferPayload or a nearby.TransferUpdate.
     */
    public final Object second;

    public PayloadEventTask(int kind, Object first, Object second) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void a(final Object target) {
        switch (this.kind) {
            case 0: {
                final nearby.ConnectionCallback callback = (nearby.ConnectionCallback) target;
                final ConnectionResultParams connectionResultParams = (ConnectionResultParams) this.first;
                final results.ConnectionOutcome resolution = new results.ConnectionOutcome((Status) this.second);
                callback.onConnectionResult(connectionResultParams.endpointId, resolution);
                return;
            }
            case 1: {
                final nearby.TransferCallback listener = (nearby.TransferCallback) target;
                final PayloadTransferParams params = (PayloadTransferParams) this.first;
                final nearby.TransferPayload update = (nearby.TransferPayload) this.second;
                // Kind 1 needs a NearbyPayloadCallback target, as this cast requires, so that it
                // can reach the target's nearbyShare.
                final NearbyShare nearbyShare = ((NearbyPayloadCallback) listener).nearbyShare;

                Intrinsics.checkNotNullParameter(params.endpointId, "endpointId");
                final int type = update.type;
                // A type 2 payload is put into nearbyShare.payloads under its id, and types other
                // than 1 and 2 are ignored; a type 1 payload with null bytes is dropped below.
                if (type != 1) {
                    if (type == 2) {
                        nearbyShare.payloads.put(update.id, update);
                    }
                    return;
                }
                final byte[] bytes = update.bytes;
                if (bytes == null) {
                    return;
                }
                // The bytes are decoded as UTF-8 and sent as the json field; for example, the
                // bytes of {"a":1} from endpoint "E1" give nearbyPayload with endpointId "E1" and
                // json {"a":1}.
                JSObject params2 = new JSObject().put(
                        "endpointId", params.endpointId).put("json", new String(bytes, kotlin.text.Charsets.UTF_8));
                nearbyShare.listener.plugin.trigger("nearbyPayload", params2);
                return;
            }
            default: {
                final nearby.TransferCallback listener = (nearby.TransferCallback) target;
                final String endpointId = (String) this.first;
                final nearby.TransferUpdate source = (nearby.TransferUpdate) this.second;
                // Works on a fresh copy, so source keeps its own status.
                final nearby.TransferUpdate copy = new nearby.TransferUpdate();
                copy.payloadId = source.payloadId;
                copy.totalBytes = source.totalBytes;
                copy.bytesTransferred = source.bytesTransferred;
                copy.status = 2;
                listener.onPayloadTransferUpdate(endpointId, copy);
                return;
            }
        }
    }
}
