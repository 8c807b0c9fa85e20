/*
 * Invoke argument with id and url, both empty by default, and an optional bearer string that stays
 * null unless the caller sets it.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class UploadArgs {
    private String id = "";
    private String url = "";
    private String bearer;

    public final String getBearer() {
        return this.bearer;
    }

    public final String getId() {
        return this.id;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setBearer(String str) {
        this.bearer = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setUrl(String str) {
        this.url = str;
    }
}
