// Stand-in for androidx.activity's EdgeToEdgeImpl (an AAR, not on Maven Central).
package compat;

import android.os.Build;
import android.view.View;
import android.view.Window;

import edgetoedge.BarStyle;

/** Lays the window out under the system bars and colours them, per API level. */
public abstract class EdgeToEdgeImpl {
    public abstract void apply(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view,
            boolean statusBarIsDark, boolean navigationBarIsDark);

    public void setUpWindow(Window window) {
    }

    /** Lets the content draw under the bars. */
    protected static void drawUnderBars(Window window, View view) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false);
        } else {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    /** Dark icons on a bar (light = true): the appearance flag on 30+, the visibility flag below. */
    protected static void lightBar(Window window, View view, boolean light, int appearance, int flag) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.getInsetsController().setSystemBarsAppearance(light ? appearance : 0, appearance);
        } else {
            int flags = view.getSystemUiVisibility();
            view.setSystemUiVisibility(light ? flags | flag : flags & ~flag);
        }
    }
}
