/*
 * Invoke argument for a write: a handle, an array of RecordArg that is empty by default, a verify
 * flag that is true unless cleared, and an optional pwd int array left null when absent.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class WriteArgs {
    private String handle = "";
    private RecordArg[] records = new RecordArg[0];
    private boolean verify = true;
    private int[] pwd;

    public final String getHandle() {
        return this.handle;
    }

    public final int[] getPwd() {
        return this.pwd;
    }

    public final RecordArg[] getRecords() {
        return this.records;
    }

    public final boolean getVerify() {
        return this.verify;
    }

    public final void setHandle(String str) {
        this.handle = str;
    }

    public final void setPwd(int[] pwd) {
        this.pwd = pwd;
    }

    public final void setRecords(RecordArg[] records) {
        this.records = records;
    }

    public final void setVerify(boolean verify) {
        this.verify = verify;
    }
}
