/*
 * Invoke argument carrying one id, which is the empty string unless the caller supplies one.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class ServeArgs {
    private String id = "";

    public final String getId() {
        return this.id;
    }

    public final void setId(String string) {
        this.id = string;
    }
}
