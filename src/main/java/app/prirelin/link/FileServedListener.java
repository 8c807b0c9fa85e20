package app.prirelin.link;

import app.tauri.plugin.JSObject;
import kotlin.jvm.functions.Function1;

/**
 * FileServer's callback after each finished download; count is the number served so far.
 */
public final class FileServedListener implements Function1 {
    public final VibeoutNfcPlugin plugin;

    public FileServedListener(VibeoutNfcPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final Object invoke(Object count) {
        plugin.trigger("fileServed", new JSObject().put("count", ((Integer) count).intValue()));
        return kotlin.Unit.INSTANCE;
    }
}
