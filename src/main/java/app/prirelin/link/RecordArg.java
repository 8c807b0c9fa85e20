package app.prirelin.link;

import app.tauri.annotation.InvokeArg;

/**
 * One NDEF record: format is the TNF, and kind (type), id and payload are bytes as ints.
 */
@InvokeArg
public final class RecordArg {
    private int format;
    private int[] kind = new int[0];
    private int[] id = new int[0];
    private int[] payload = new int[0];

    public final int getFormat() {
        return this.format;
    }

    public final void setFormat(int format) {
        this.format = format;
    }

    public final int[] getKind() {
        return this.kind;
    }

    public final void setKind(int[] kind) {
        this.kind = kind;
    }

    public final int[] getId() {
        return this.id;
    }

    public final void setId(int[] id) {
        this.id = id;
    }

    public final int[] getPayload() {
        return this.payload;
    }

    public final void setPayload(int[] payload) {
        this.payload = payload;
    }
}
