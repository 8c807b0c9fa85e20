package app.prirelin.link;

import app.tauri.plugin.JSObject;
import kotlin.jvm.functions.Function0;

/**
 * HceState.onChanged: a reader read the emulated tag's NDEF message (once per selection).
 */
public final class HceReadListener implements Function0 {
    public final VibeoutNfcPlugin plugin;

    public HceReadListener(VibeoutNfcPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final Object invoke() {
        byte[] bytes = HceState.bytes;
        plugin.trigger("hceRead", new JSObject().put("bytes", bytes == null ? 0 : bytes.length));
        return kotlin.Unit.INSTANCE;
    }
}
