package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import runtime.Intrinsics;

@InvokeArg
public final class NearbySendArgs {
    private String endpointId = "";
    private String json = "";

    public final String getEndpointId() {
        return this.endpointId;
    }

    public final void setEndpointId(String endpointId) {
        Intrinsics.checkNotNullParameter("<set-?>", endpointId);
        this.endpointId = endpointId;
    }

    public final String getJson() {
        return this.json;
    }

    public final void setJson(String json) {
        Intrinsics.checkNotNullParameter("<set-?>", json);
        this.json = json;
    }
}
