/*
 * Holds the endpointId and name arguments of a Tauri invoke call. Both start as empty strings, and
 * both setters throw when given null, so neither field becomes null through them.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class NearbyRequestArgs {
    private String endpointId = "";
    private String name = "";

    public final String getEndpointId() {
        return this.endpointId;
    }

    public final void setEndpointId(String endpointId) {
        Intrinsics.checkNotNullParameter(endpointId, "<set-?>");
        this.endpointId = endpointId;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }
}
