/*
 * Turns Nearby connection lifecycle callbacks into plugin events. An incoming request is announced
 * with the peer's name and a four-digit code derived from its authentication token. The connection
 * result is then sorted into connected, rejected or failed, and a disconnect is passed straight
 * on. Every event goes through the shared NearbyShare's listener.
 */
package app.prirelin.link;

import app.tauri.plugin.JSObject;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.api.Status;

import nearby.ConnectionCallback;
import nearby.ConnectionRequest;
import results.ConnectionOutcome;

import java.util.Locale;

public final class NearbyLifecycleCallback extends ConnectionCallback {
    public final NearbyShare nearbyShare;

    public NearbyLifecycleCallback(NearbyShare nearbyShare) {
        this.nearbyShare = nearbyShare;
    }

    @Override
    public final void onConnectionInitiated(String endpointId, ConnectionRequest info) {
        Intrinsics.checkNotNullParameter(endpointId, "endpointId");
        NearbyShareListener listener = this.nearbyShare.listener;
        String name = (String) info.endpointName;
        byte[] token = (byte[]) info.rawAuthToken;
        // Fold the raw authentication token into a short number both sides can compare.
        int weight = 1;
        int digest = 0;
        // Bytes are signed, so a negative byte can make digest negative; Math.abs below removes
        // the sign.
        for (byte b : token) {
            int sum = b * weight + digest;
            weight = weight * 31 % 9973;
            digest = sum % 9973;
        }
        // The digest lies within ±9972, so after abs and zero-padding it is always exactly four
        // digits.
        String authDigits = String.format(Locale.US, "%04d", Integer.valueOf(Math.abs(digest)));
        listener.plugin.trigger("nearbyConnectionRequested", new JSObject()
                .put("endpointId", endpointId).put("name", name).put("authDigits", authDigits));
    }

    @Override
    public final void onConnectionResult(String endpointId, ConnectionOutcome result) {
        NearbyShare nearbyShare = this.nearbyShare;
        Intrinsics.checkNotNullParameter(endpointId, "endpointId");
        Status status = (Status) result.status;
        int statusCode = status.V;
        // A status.V of 0 gives nearbyConnected and 8004 gives nearbyRejected. Any other value
        // becomes a CONNECT failure.
        if (statusCode == 0) {
            nearbyShare.listener.plugin.trigger("nearbyConnected", new JSObject().put("endpointId", endpointId));
        } else if (statusCode != 8004) {
            String message = status.W;
            // A null status.W is sent as an empty message.
            nearbyShare.listener.onFailure(endpointId, NearbyShare.Failure.CONNECT, message == null ? "" : message);
        } else {
            nearbyShare.listener.plugin.trigger("nearbyRejected", new JSObject().put("endpointId", endpointId));
        }
    }

    @Override
    public final void onDisconnected(String endpointId) {
        Intrinsics.checkNotNullParameter(endpointId, "endpointId");
        this.nearbyShare.listener.plugin.trigger("nearbyDisconnected", new JSObject().put("endpointId", endpointId));
    }
}
