/*
 * Holds the arguments of a Tauri invoke call, read and written through its getters and setters.
 * handle starts empty and its setter rejects null; pwd has no default and may stay null; uid and
 * counter start true, page and the byte value start at 0.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class MirrorArgs {
    private int[] pwd;
    private String handle = "";
    private boolean uid = true;
    private int page;
    /**
     * Stored as byteValue because byte is a Java keyword; the accessors expose it under the name
     * byte.
     */
    private int byteValue;
    private boolean counter = true;

    public final String getHandle() {
        return this.handle;
    }

    public final void setHandle(String handle) {
        Intrinsics.checkNotNullParameter(handle, "<set-?>");
        this.handle = handle;
    }

    public final boolean getUid() {
        return this.uid;
    }

    public final void setUid(boolean uid) {
        this.uid = uid;
    }

    public final int getPage() {
        return this.page;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final int getByte() {
        return this.byteValue;
    }

    public final void setByte(int byteValue) {
        this.byteValue = byteValue;
    }

    public final boolean getCounter() {
        return this.counter;
    }

    public final void setCounter(boolean counter) {
        this.counter = counter;
    }

    public final int[] getPwd() {
        return this.pwd;
    }

    public final void setPwd(int[] pwd) {
        this.pwd = pwd;
    }
}
