/*
 * Holds a Tauri invoke argument, kind, which is "contact" unless set; its setter rejects null.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class PickContactArgs {
    private String kind = "contact";

    public final String getKind() {
        return this.kind;
    }

    public final void setKind(String kind) {
        Intrinsics.checkNotNullParameter(kind, "<set-?>");
        this.kind = kind;
    }
}
