package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import runtime.Intrinsics;

@InvokeArg
public final class NearbyAdvertiseArgs {
    private String name = "";

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter("<set-?>", name);
        this.name = name;
    }
}
