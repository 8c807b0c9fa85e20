/*
 * Holds an endpointId and a json argument for a Tauri invoke call; json is kept as text and not
 * parsed here. Both start empty and both setters throw on null.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class NearbySendArgs {
    private String endpointId = "";
    private String json = "";

    public final String getEndpointId() {
        return this.endpointId;
    }

    public final void setEndpointId(String endpointId) {
        Intrinsics.checkNotNullParameter(endpointId, "<set-?>");
        this.endpointId = endpointId;
    }

    public final String getJson() {
        return this.json;
    }

    public final void setJson(String json) {
        Intrinsics.checkNotNullParameter(json, "<set-?>");
        this.json = json;
    }
}
