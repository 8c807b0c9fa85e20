/*
 * Lifecycle hooks that reach plugins only through the static PluginManager.plugins map, with no
 * state of their own. One observer therefore serves whichever plugins are registered at the time
 * of each event.
 */
package app.prirelin.link;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.tauri.plugin.Plugin;
import app.tauri.plugin.PluginHandle;
import app.tauri.plugin.PluginManager;

import java.util.Collection;
import java.util.Iterator;

/**
 * Relays pause and resume to every plugin in PluginManager.plugins. The owner argument is not
 * used.
 */
public final class TauriLifecycleObserver implements DefaultLifecycleObserver {
    @Override
    public final void onPause(LifecycleOwner owner) {
        Collection handles = PluginManager.plugins.values();
        Iterator it = handles.iterator();
        while(it.hasNext()) {
            PluginHandle handle = (PluginHandle)it.next();
            // Plugins are called in the map values' iteration order. An exception from one plugin
            // stops the rest from being called.
            handle.instance.onPause();
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        Collection handles = PluginManager.plugins.values();
        Iterator it = handles.iterator();
        while(it.hasNext()) {
            PluginHandle handle = (PluginHandle)it.next();
            // Resume walks the plugins in the same order as pause.
            handle.instance.onResume();
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        Collection handles = PluginManager.plugins.values();
        Iterator it = handles.iterator();
        while(it.hasNext()) {
            PluginHandle handle = (PluginHandle)it.next();
            Plugin instance = handle.instance;
        }
    }
}
