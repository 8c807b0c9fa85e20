/*
 * Holds the arguments of a Tauri invoke call: a handle that starts empty and whose setter rejects
 * null, and hz, which is 25 unless set.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class ProbeArgs {
    private String handle = "";
    private int hz = 25;

    public final String getHandle() {
        return this.handle;
    }

    public final void setHandle(String handle) {
        Intrinsics.checkNotNullParameter(handle, "<set-?>");
        this.handle = handle;
    }

    public final int getHz() {
        return this.hz;
    }

    public final void setHz(int hz) {
        this.hz = hz;
    }
}
