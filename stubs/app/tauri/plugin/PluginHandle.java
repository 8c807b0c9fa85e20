// Stand-in for the Tauri Android library's PluginHandle (app.tauri.plugin), which is not on Maven Central.
package app.tauri.plugin;

import m1.x_2;

public final class PluginHandle {
    /** The plugin. */
    public final Plugin a;
    /** The plugin's config JSON. */
    public final String b;
    /** The JSON mapper. */
    public final x_2 c;

    public PluginHandle(Plugin instance, String configJson, x_2 mapper) {
        this.a = instance;
        this.b = configJson;
        this.c = mapper;
        instance.V = this;
    }
}
