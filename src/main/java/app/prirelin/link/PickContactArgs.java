package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import runtime.Intrinsics;

@InvokeArg
public final class PickContactArgs {
    private String kind = "contact";

    public final String getKind() {
        return this.kind;
    }

    public final void setKind(String kind) {
        Intrinsics.checkNotNullParameter("<set-?>", kind);
        this.kind = kind;
    }
}
