/*
 * Sets up the main activity to draw behind the system bars. onCreate builds two bar styles, reads
 * the dark-mode state from the decor view's resources, picks an edge-to-edge helper for the
 * running API level and applies it to the window before the base activity's onCreate runs. After
 * that it attaches an insets listener to the content view.
 */
package app.prirelin.link;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import kotlin.jvm.internal.Intrinsics;

import callbacks.ResultCallback;
import compat.EdgeToEdgeImpl;
import edgetoedge.BarStyle;
import edgetoedge.BaseEdgeToEdge;
import edgetoedge.DarkModeDetector;
import edgetoedge.EdgeToEdgeApi26;
import edgetoedge.EdgeToEdgeApi28;
import edgetoedge.EdgeToEdgeApi29;
import edgetoedge.EdgeToEdgeApi30;
import edgetoedge.ScrimColors;
import views.ViewCompat;

public final class MainActivity extends TauriActivity {
    /**
     * Draws edge to edge with system bar styles picked for the current API level, then installs an
     * insets listener on the content view.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        BarStyle transparentDarkStyle = new BarStyle(Color.TRANSPARENT, Color.TRANSPARENT, DarkModeDetector.INSTANCE);
        BarStyle darkMostlyTransparentScrimStyle = new BarStyle(ScrimColors.lightScrim, ScrimColors.darkScrim,
                DarkModeDetector.INSTANCE);
        View view = getWindow().getDecorView();
        // Throws if the decor view is null, before any styling is attempted.
        Intrinsics.checkNotNullExpressionValue(view, "window.decorView");
        boolean detectDarkMode = (Boolean) DarkModeDetector.INSTANCE.apply(view.getResources());
        Intrinsics.checkNotNullExpressionValue(view.getResources(), "view.resources");
        boolean nightMode = (Boolean) DarkModeDetector.INSTANCE.apply(view.getResources());

        EdgeToEdgeImpl edgeToEdgeImpl;
        // Checks run from the newest API level down, so each device gets the helper for the
        // highest level it meets; below 26 the base helper is used.
        if (Build.VERSION.SDK_INT >= 30) {
            edgeToEdgeImpl = new EdgeToEdgeApi30();
        } else if (Build.VERSION.SDK_INT >= 29) {
            edgeToEdgeImpl = new EdgeToEdgeApi29();
        } else if (Build.VERSION.SDK_INT >= 28) {
            edgeToEdgeImpl = new EdgeToEdgeApi28();
        } else if (Build.VERSION.SDK_INT >= 26) {
            edgeToEdgeImpl = new EdgeToEdgeApi26();
        } else {
            edgeToEdgeImpl = new BaseEdgeToEdge();
        }
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        // Both bar styles and both dark-mode flags go to the helper together; the same helper then
        // sets up the window.
        edgeToEdgeImpl.apply(transparentDarkStyle, darkMostlyTransparentScrimStyle, window, view, detectDarkMode, nightMode);
        edgeToEdgeImpl.setUpWindow(window);
        super.onCreate(savedInstanceState);
        // The content view is looked up only after super.onCreate has run.
        final View content = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, new ResultCallback(20));
    }
}
