/*
 * Tauri command argument holding an array of RecordArg, empty by default; its setter throws on
 * null instead of storing it.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class HceArgs {
    private RecordArg[] records = new RecordArg[0];

    public final RecordArg[] getRecords() {
        return this.records;
    }

    public final void setRecords(RecordArg[] records) {
        Intrinsics.checkNotNullParameter(records, "<set-?>");
        this.records = records;
    }
}
