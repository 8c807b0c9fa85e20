// Stand-in for the Tauri Android library's Invoke (app.tauri.plugin), which is not on Maven Central.
package app.tauri.plugin;

import app.prirelin.link.Rust;

import org.json.JSONException;

/** One command call from the page; answers go back through the native core. */
public final class Invoke {
    private final long callback;
    private final long error;
    private final String argsJson;

    public Invoke(String command, long callback, long error, String argsJson) {
        this.callback = callback;
        this.error = error;
        this.argsJson = argsJson;
    }

    public void resolve() {
        Rust.answer(callback, true, null);
    }

    public void resolve(JSObject data) {
        Rust.answer(callback, true, data == null ? null : data.toString());
    }

    public void reject(String message, String code) {
        JSObject payload = new JSObject().put("message", message);
        if (code != null) {
            payload.put("code", code);
        }
        Rust.answer(error, false, payload.toString());
    }

    public void reject(String message) {
        reject(message, null);
    }

    /** Parses the args into cls; bad args throw IllegalArgumentException. */
    public <T> T parseArgs(Class<T> cls) {
        return PluginManager.mapper.e(cls, argsJson);
    }

    public JSObject getArgs() {
        try {
            return new JSObject(argsJson);
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
    }
}
