/*
 * Holds the endpointId argument of a Tauri invoke call; it starts as an empty string and its
 * setter throws on null.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class NearbyEndpointArgs {
    private String endpointId = "";

    public final String getEndpointId() {
        return this.endpointId;
    }

    public final void setEndpointId(String endpointId) {
        Intrinsics.checkNotNullParameter(endpointId, "<set-?>");
        this.endpointId = endpointId;
    }
}
