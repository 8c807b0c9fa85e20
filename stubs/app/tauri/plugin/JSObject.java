// Stand-in for the Tauri Android library's JSObject (app.tauri.plugin), which is not on Maven Central.
package app.tauri.plugin;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSONObject whose put calls chain and throw no checked exception; a null value is kept as JSON null. */
public class JSObject extends JSONObject {
    public JSObject() {
    }

    public JSObject(String json) throws JSONException {
        super(json);
    }

    private JSObject set(String name, Object value) {
        try {
            super.put(name, value == null ? NULL : value);
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
        return this;
    }

    public JSObject put(String name, String value) {
        return set(name, value);
    }

    @Override
    public JSObject put(String name, boolean value) {
        return set(name, value);
    }

    @Override
    public JSObject put(String name, int value) {
        return set(name, value);
    }

    @Override
    public JSObject put(String name, long value) {
        return set(name, value);
    }

    @Override
    public JSObject put(String name, double value) {
        return set(name, value);
    }

    @Override
    public JSObject put(String name, Object value) {
        return set(name, value);
    }
}
