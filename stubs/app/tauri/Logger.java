// Stand-in for the Tauri Android library's Logger (app.tauri), which is not on Maven Central.
package app.tauri;

import android.util.Log;

public final class Logger {
    public static final class Companion {
        public static void warn(String tag, String msg) {
            Log.w(tag, msg);
        }
    }
}
