/*
 * Invoke argument for a raw exchange: handle, tech (NfcA unless set), bytes as an int array that
 * is empty by default, and timeoutMs, 500 by default.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class TransceiveArgs {
    private String handle = "";
    private String tech = "NfcA";
    private int[] bytes = new int[0];
    private int timeoutMs = 500;

    public final int[] getBytes() {
        return this.bytes;
    }

    public final String getHandle() {
        return this.handle;
    }

    public final String getTech() {
        return this.tech;
    }

    public final int getTimeoutMs() {
        return this.timeoutMs;
    }

    public final void setBytes(int[] bytes) {
        this.bytes = bytes;
    }

    public final void setHandle(String str) {
        this.handle = str;
    }

    public final void setTech(String str) {
        this.tech = str;
    }

    public final void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }
}
