/*
 * Holds the uri, name and mime arguments of a Tauri invoke call for saving a file. Each starts as
 * an empty string and each setter throws on null, so none of them becomes null through these
 * setters.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class NearbySaveFileArgs {
    private String uri = "";
    private String name = "";
    private String mime = "";

    public final String getUri() {
        return this.uri;
    }

    public final void setUri(String uri) {
        Intrinsics.checkNotNullParameter(uri, "<set-?>");
        this.uri = uri;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final String getMime() {
        return this.mime;
    }

    public final void setMime(String mime) {
        Intrinsics.checkNotNullParameter(mime, "<set-?>");
        this.mime = mime;
    }
}
