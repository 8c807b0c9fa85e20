/*
 * Argument object carrying one token string, which starts empty; setToken rejects null through a
 * Kotlin null check.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class AuthTokenArgs {
    private String token = "";

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String token) {
        Intrinsics.checkNotNullParameter(token, "<set-?>");
        this.token = token;
    }
}
