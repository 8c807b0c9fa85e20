/*
 * Argument object for an auth call, carrying a handle string and pwd as an int array; both start
 * empty, and the setters reject null through Kotlin null checks.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class AuthArgs {
    private String handle = "";
    private int[] pwd = new int[0];

    public final String getHandle() {
        return this.handle;
    }

    public final int[] getPwd() {
        return this.pwd;
    }

    public final void setHandle(String handle) {
        Intrinsics.checkNotNullParameter(handle, "<set-?>");
        this.handle = handle;
    }

    public final void setPwd(int[] pwd) {
        Intrinsics.checkNotNullParameter(pwd, "<set-?>");
        this.pwd = pwd;
    }
}
