/*
 * Holds the arguments of a Tauri invoke call that carries a name and rows as a JSON string. name
 * and rowsJson start empty and their setters reject null; bearer, code and editToken start null
 * and their setters accept null, so each can be absent.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class PutPageArgs {

    private String bearer;

    private String code;

    private String editToken;
    private String name = "";
    /**
     * Kept as raw JSON text; nothing here parses it.
     */
    private String rowsJson = "";

    public final String getBearer() {
        return this.bearer;
    }

    public final void setBearer(String bearer) {
        this.bearer = bearer;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final String getRowsJson() {
        return this.rowsJson;
    }

    public final void setRowsJson(String rowsJson) {
        Intrinsics.checkNotNullParameter(rowsJson, "<set-?>");
        this.rowsJson = rowsJson;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getEditToken() {
        return this.editToken;
    }

    public final void setEditToken(String editToken) {
        this.editToken = editToken;
    }
}
