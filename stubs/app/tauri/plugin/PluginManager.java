// Stand-in for the Tauri Android library's PluginManager (app.tauri.plugin), which is not on Maven Central.
package app.tauri.plugin;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.tauri.annotation.Command;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import m1.x_2;
import results.ResultCallback;
import results.ResultLauncher;

public final class PluginManager {
    public static final PluginManager instance = new PluginManager();
    /** The activity plugins work against. */
    public static Activity activity;
    /** Plugin name to handle. */
    public static final HashMap<String, PluginHandle> plugins = new HashMap<>();
    /** Start-activity-for-result launcher. */
    public static ResultLauncher activityLauncher;
    /** Start-intent-sender-for-result launcher. */
    public static ResultLauncher intentSenderLauncher;
    /** Permission request launcher. */
    public static ResultLauncher permissionLauncher;
    /** Waiting for the next activity result; callbacks.ResultCallback takes it. */
    public static ResultCallback activityCallback;
    /** Waiting for the next permission result; callbacks.ResultCallback takes it. */
    public static ResultCallback permissionCallback;
    static final x_2 mapper = new x_2();

    public static void load(WebView webView, String name, Plugin plugin, String configJson) {
        plugins.put(name, new PluginHandle(plugin, configJson, mapper));
        plugin.load(webView);
    }

    /** Calls the plugin's public @Command method named command; a failure rejects the invoke. */
    public static void runCommand(String pluginName, String command, Invoke invoke) {
        try {
            PluginHandle handle = plugins.get(pluginName);
            if (handle == null) {
                throw new IllegalArgumentException("Plugin " + pluginName + " is not loaded");
            }
            Method method = handle.instance.getClass().getMethod(command, Invoke.class);
            if (!method.isAnnotationPresent(Command.class)) {
                throw new NoSuchMethodException();
            }
            method.invoke(handle.instance, invoke);
        } catch (NoSuchMethodException ex) {
            invoke.reject("No command " + command + " in plugin " + pluginName);
        } catch (Exception ex) {
            Throwable cause = ex instanceof InvocationTargetException ? ex.getCause() : ex;
            invoke.reject(cause.getMessage() != null ? cause.getMessage() : cause.toString());
        }
    }

    public static void startActivityForResult(Intent intent, ResultCallback callback) {
        activityCallback = callback;
        activityLauncher.launch(intent);
    }

    public static void requestPermissions(String[] permissions, ResultCallback callback) {
        permissionCallback = callback;
        permissionLauncher.launch(permissions);
    }
}
