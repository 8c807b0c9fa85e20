package app.prirelin.link;

import app.tauri.plugin.JSObject;

/**
 * NearbyShare's listener: its plugin carries the nearby events, and failed steps become nearbyError.
 */
public final class NearbyShareListener {
    public final VibeoutNfcPlugin plugin;

    public NearbyShareListener(VibeoutNfcPlugin plugin) {
        this.plugin = plugin;
    }

    public final void onFailure(String endpointId, NearbyShare.Failure step, String message) {
        plugin.trigger("nearbyError", new JSObject().put("endpointId", endpointId).put("step", step.name()).put("message", message));
    }
}
