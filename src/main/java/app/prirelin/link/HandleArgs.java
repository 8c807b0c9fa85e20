/*
 * Tauri command argument holding one string handle; it defaults to empty, and its setter throws on
 * null.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class HandleArgs {
    private String handle = "";

    public final String getHandle() {
        return this.handle;
    }

    public final void setHandle(String handle) {
        Intrinsics.checkNotNullParameter(handle, "<set-?>");
        this.handle = handle;
    }
}
