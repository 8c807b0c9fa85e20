/*
 * Holds an endpointId and an id argument for a Tauri invoke call. Both start as empty strings and
 * both setters throw when given null.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class NearbySendFileArgs {
    private String endpointId = "";
    private String id = "";

    public final String getEndpointId() {
        return this.endpointId;
    }

    public final void setEndpointId(String endpointId) {
        Intrinsics.checkNotNullParameter(endpointId, "<set-?>");
        this.endpointId = endpointId;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }
}
