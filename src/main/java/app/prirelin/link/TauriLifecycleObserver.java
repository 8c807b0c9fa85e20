package app.prirelin.link;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.tauri.plugin.Plugin;
import app.tauri.plugin.PluginHandle;
import app.tauri.plugin.PluginManager;

import java.util.Collection;
import java.util.Iterator;

/**
 * Relays pause and resume to every plugin in PluginManager.c's values. The owner argument is not
 * used.
 */
public final class TauriLifecycleObserver implements DefaultLifecycleObserver {
    @Override
    public final void onPause(LifecycleOwner owner) {
        Collection handles = PluginManager.c.values();
        Iterator it = handles.iterator();
        while(it.hasNext()) {
            PluginHandle handle = (PluginHandle)it.next();
            handle.a.f();
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        Collection handles = PluginManager.c.values();
        Iterator it = handles.iterator();
        while(it.hasNext()) {
            PluginHandle handle = (PluginHandle)it.next();
            handle.a.g();
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        Collection handles = PluginManager.c.values();
        Iterator it = handles.iterator();
        while(it.hasNext()) {
            PluginHandle handle = (PluginHandle)it.next();
            Plugin instance = handle.a;
        }
    }
}
