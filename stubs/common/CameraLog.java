// Stand-in for CameraX's Logger (androidx.camera.core, Google's Maven only); hands on to android.util.Log.
package common;

import android.util.Log;

public final class CameraLog {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
