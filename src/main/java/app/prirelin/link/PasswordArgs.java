/*
 * Holds the arguments of a Tauri invoke call about a password. handle, pwd and pack have non-null
 * defaults (an empty string and empty arrays) and their setters reject null, while currentPwd
 * starts null and its setter accepts null. protectReads starts false, auth0 starts at 4 and
 * authLimit at 0.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class PasswordArgs {
    private String handle = "";
    private int[] pwd = new int[0];
    private boolean protectReads;
    private int auth0 = 4;
    private int[] pack = new int[0];
    /**
     * Stays null unless set, so readers must handle its absence.
     */
    private int[] currentPwd;
    private int authLimit;

    public final String getHandle() {
        return this.handle;
    }

    public final void setHandle(String handle) {
        Intrinsics.checkNotNullParameter(handle, "<set-?>");
        this.handle = handle;
    }

    public final int[] getPwd() {
        return this.pwd;
    }

    public final void setPwd(int[] pwd) {
        Intrinsics.checkNotNullParameter(pwd, "<set-?>");
        this.pwd = pwd;
    }

    public final boolean getProtectReads() {
        return this.protectReads;
    }

    public final void setProtectReads(boolean protectReads) {
        this.protectReads = protectReads;
    }

    public final int getAuth0() {
        return this.auth0;
    }

    public final void setAuth0(int auth0) {
        this.auth0 = auth0;
    }

    public final int[] getPack() {
        return this.pack;
    }

    public final void setPack(int[] pack) {
        Intrinsics.checkNotNullParameter(pack, "<set-?>");
        this.pack = pack;
    }

    public final int[] getCurrentPwd() {
        return this.currentPwd;
    }

    public final void setCurrentPwd(int[] currentPwd) {
        this.currentPwd = currentPwd;
    }

    public final int getAuthLimit() {
        return this.authLimit;
    }

    public final void setAuthLimit(int authLimit) {
        this.authLimit = authLimit;
    }
}
