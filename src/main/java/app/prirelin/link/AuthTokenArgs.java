package app.prirelin.link;

import runtime.Intrinsics;

import app.tauri.annotation.InvokeArg;

/**
 * Token starts as an empty string rather than null.
 */
@InvokeArg
public final class AuthTokenArgs {
    private String token = "";

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String token) {
        Intrinsics.checkNotNullParameter("<set-?>", token);
        this.token = token;
    }
}
