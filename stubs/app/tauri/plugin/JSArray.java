// Stand-in for the Tauri Android library's JSArray (app.tauri.plugin), which is not on Maven Central.
package app.tauri.plugin;

import org.json.JSONArray;

public class JSArray extends JSONArray {
    public JSArray() {
    }
}
