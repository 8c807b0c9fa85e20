// Stand-in for the Tauri Android library's Plugin (app.tauri.plugin), which is not on Maven Central.
package app.tauri.plugin;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.tauri.annotation.Command;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Plugin {
    /** The handle PluginManager made for this plugin. */
    public PluginHandle handle;
    private final Map<String, List<Channel>> listeners = new ConcurrentHashMap<>();

    public Plugin(Activity activity) {
    }

    public void load(WebView webView) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** Sends data to every channel the page registered for event. */
    public void trigger(String event, JSObject data) {
        List<Channel> channels = listeners.get(event);
        if (channels != null) {
            for (Channel channel : channels) {
                channel.send(data);
            }
        }
    }

    /** Args {event, handler: "__CHANNEL__:<id>"}: the channel gets each later trigger of event. */
    @Command
    public void registerListener(Invoke invoke) {
        JSObject args = invoke.getArgs();
        Channel channel = Channel.parse(args.optString("handler", null));
        listeners.computeIfAbsent(args.optString("event"), k -> new CopyOnWriteArrayList<>()).add(channel);
        invoke.resolve();
    }
}
