package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import runtime.Intrinsics;

@InvokeArg
public final class NearbyEndpointArgs {
    private String endpointId = "";

    public final String getEndpointId() {
        return this.endpointId;
    }

    public final void setEndpointId(String endpointId) {
        Intrinsics.checkNotNullParameter("<set-?>", endpointId);
        this.endpointId = endpointId;
    }
}
