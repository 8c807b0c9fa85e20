/*
 * Maps Nearby transfer updates onto file events for the payloads NearbyShare tracks. Each update
 * is matched by payload id against nearbyShare.payloads. Status 1 ends the transfer as received or
 * sent. Statuses 2 and 4 end it as failed. Every other status reports progress. Ending statuses
 * remove the entry, so later updates for that id produce no events.
 */
package app.prirelin.link;

import app.tauri.plugin.JSObject;
import kotlin.jvm.internal.Intrinsics;

import nearby.TransferCallback;
import nearby.TransferFile;
import nearby.TransferPayload;
import nearby.TransferUpdate;

public final class NearbyPayloadCallback extends TransferCallback {
    public final NearbyShare nearbyShare;

    @Override
    public final void onPayloadTransferUpdate(String endpointId, TransferUpdate update) {
        Intrinsics.checkNotNullParameter(endpointId, "endpointId");
        Intrinsics.checkNotNullParameter(update, "update");
        NearbyShare nearbyShare = this.nearbyShare;
        TransferPayload payload = (TransferPayload) nearbyShare.payloads.get(update.payloadId);
        // An id that is not in the map gives no event; send() never registers its JSON byte
        // payloads.
        if (payload == null) {
            return;
        }
        int status = update.status;
        // Status 1 removes the entry first, so a repeated status-1 update is ignored.
        if (status == 1) {
            nearbyShare.payloads.remove(update.payloadId);
            TransferFile fileInfo = payload.file;
            // A payload with a file URI counts as received; one with no file or no URI counts as
            // our own send finishing.
            if ((fileInfo != null ? fileInfo.uri : null) != null) {
                nearbyShare.listener.plugin.trigger("nearbyFileReceived", new JSObject().put("endpointId", endpointId)
                        .put("payloadId", String.valueOf(update.payloadId)).put("uri", fileInfo.uri.toString()));
            } else {
                nearbyShare.listener.plugin.trigger("nearbyFileSent", new JSObject().put("endpointId", endpointId)
                        .put("payloadId", String.valueOf(update.payloadId)));
            }
        } else if (status != 2 && status != 4) {
            // Progress leaves the entry in place, so more updates for the same id keep arriving
            // here.
            nearbyShare.listener.plugin.trigger("nearbyFileProgress", new JSObject().put("endpointId", endpointId)
                    .put("payloadId", String.valueOf(update.payloadId)).put("sent", update.bytesTransferred)
                    .put("total", update.totalBytes));
        } else {
            // Statuses 2 and 4 both end the transfer and drop the tracked payload.
            nearbyShare.payloads.remove(update.payloadId);
            nearbyShare.listener.plugin.trigger("nearbyFileFailed", new JSObject().put("endpointId", endpointId)
                    .put("payloadId", String.valueOf(update.payloadId)));
        }
    }

    public NearbyPayloadCallback(NearbyShare nearbyShare) {
        this.nearbyShare = nearbyShare;
    }
}
