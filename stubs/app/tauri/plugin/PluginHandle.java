// Stand-in for the Tauri Android library's PluginHandle (app.tauri.plugin), which is not on Maven Central.
package app.tauri.plugin;

import m1.x_2;

public final class PluginHandle {
    /** The plugin. */
    public final Plugin instance;
    /** The plugin's config JSON. */
    public final String config;
    /** The JSON mapper. */
    public final x_2 mapper;

    public PluginHandle(Plugin instance, String configJson, x_2 mapper) {
        this.instance = instance;
        this.config = configJson;
        this.mapper = mapper;
        instance.handle = this;
    }
}
