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
 * Forwards activity events to every plugin in PluginManager.c's values, in that collection's
 * iteration order.
 */
public abstract class TauriActivity extends WryActivity {
    @Override
    public final boolean usesDefaultHandling() {
        return false;
    }

    public final PluginManager getPluginManager() {
        return PluginManager.a;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Iterator<PluginHandle> it = ((Collection<PluginHandle>) PluginManager.c.values()).iterator();
        while (it.hasNext()) {
            PluginHandle handle = it.next();
            Plugin instance = handle.a;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first instance to get here sets PluginManager.b and registers the three result
        // contracts. Later instances skip registration while b stays set.
        if (PluginManager.b != null) {
            return;
        }
        PluginManager.b = this;
        PluginManager.d_2 = registerForResult(new ResultContract(2), new ResultCallback(17));
        ResultContract contract = new ResultContract(3);
        ResultCallback callback = new ResultCallback(18);
        PluginManager.intentSenderLauncher = registerForResult(contract, callback);
        PluginManager.e = registerForResult(new ResultContract(1), new ResultCallback(19));
    }

    @Override
    public final void onDestroy() {
        // Plugins are called only after super.onDestroy has run.
        super.onDestroy();
        Collection<PluginHandle> handles = (Collection<PluginHandle>) PluginManager.c.values();
        Iterator<PluginHandle> it = handles.iterator();
        while (it.hasNext()) {
            Plugin plugin = it.next().a;
            plugin.d();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Every plugin receives the same intent, after super has handled it.
        super.onNewIntent(intent);
        Collection<PluginHandle> handles = (Collection<PluginHandle>) PluginManager.c.values();
        Iterator<PluginHandle> it = handles.iterator();
        while (it.hasNext()) {
            Plugin plugin = it.next().a;
            plugin.onNewIntent(intent);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        PluginManager pm = PluginManager.a;
        Collection handles = PluginManager.c.values();
        Iterator iterator = handles.iterator();
        while (iterator.hasNext()) {
            PluginHandle handle = (PluginHandle)iterator.next();
            Plugin instance = handle.a;
        }
    }
}
