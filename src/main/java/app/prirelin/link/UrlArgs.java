/*
 * Invoke argument with a url, empty by default, and a hops count that defaults to 6 when not
 * supplied.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class UrlArgs {

    private String url = "";
    private int hops = 6;

    public final int getHops() {
        return this.hops;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setHops(int hops) {
        this.hops = hops;
    }

    public final void setUrl(String str) {
        this.url = str;
    }
}
