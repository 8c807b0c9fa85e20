/*
 * Activity base that shares its lifecycle with the static plugin registry in PluginManager.
 * onCreate makes the first created activity PluginManager.activity and stores three
 * activity-result launchers there. onDestroy and onNewIntent call the matching method on each
 * registered plugin's instance.
 */
package app.prirelin.link;

import callbacks.ResultCallback;
import contracts.ResultContract;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.tauri.plugin.Plugin;
import app.tauri.plugin.PluginHandle;
import app.tauri.plugin.PluginManager;

import java.util.Collection;
import java.util.Iterator;

/**
 * Forwards activity events to every plugin in PluginManager.plugins, in that collection's
 * iteration order.
 */
public abstract class TauriActivity extends WryActivity {
    @Override
    public final boolean usesDefaultHandling() {
        return false;
    }

    public final PluginManager getPluginManager() {
        return PluginManager.instance;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Iterator<PluginHandle> it = ((Collection<PluginHandle>) PluginManager.plugins.values()).iterator();
        while (it.hasNext()) {
            PluginHandle handle = it.next();
            Plugin instance = handle.instance;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first instance to get here sets PluginManager.activity and registers the three result
        // contracts. Later instances skip registration while b stays set.
        if (PluginManager.activity != null) {
            return;
        }
        // Set before the launchers are registered, so the guard above holds even if a registration
        // throws part way.
        PluginManager.activity = this;
        // Each launcher pairs a ResultContract with a ResultCallback and is kept in
        // activityLauncher, intentSenderLauncher or permissionLauncher for plugins to use.
        PluginManager.activityLauncher = registerForResult(new ResultContract(2), new ResultCallback(17));
        ResultContract contract = new ResultContract(3);
        ResultCallback callback = new ResultCallback(18);
        PluginManager.intentSenderLauncher = registerForResult(contract, callback);
        PluginManager.permissionLauncher = registerForResult(new ResultContract(1), new ResultCallback(19));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, in the iteration order of the plugins' values;
        // PluginManager.activity is left set here.
        Collection<PluginHandle> handles = (Collection<PluginHandle>) PluginManager.plugins.values();
        Iterator<PluginHandle> it = handles.iterator();
        while (it.hasNext()) {
            Plugin plugin = it.next().instance;
            plugin.onDestroy();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The same intent object goes to every plugin in turn, after super.onNewIntent has run.
        Collection<PluginHandle> handles = (Collection<PluginHandle>) PluginManager.plugins.values();
        Iterator<PluginHandle> it = handles.iterator();
        while (it.hasNext()) {
            Plugin plugin = it.next().instance;
            plugin.onNewIntent(intent);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        PluginManager pm = PluginManager.instance;
        Collection handles = PluginManager.plugins.values();
        Iterator iterator = handles.iterator();
        while (iterator.hasNext()) {
            PluginHandle handle = (PluginHandle)iterator.next();
            Plugin instance = handle.instance;
        }
    }
}
