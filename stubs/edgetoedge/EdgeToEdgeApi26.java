// Stand-in for androidx.activity's EdgeToEdgeApi26 (an AAR, not on Maven Central).
package edgetoedge;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import compat.EdgeToEdgeImpl;

public class EdgeToEdgeApi26 extends EdgeToEdgeImpl {
    @Override
    public void apply(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view,
            boolean statusBarIsDark, boolean navigationBarIsDark) {
        drawUnderBars(window, view);
        window.setStatusBarColor(statusBarStyle.getScrim(statusBarIsDark));
        window.setNavigationBarColor(navigationBarStyle.getScrim(navigationBarIsDark));
        lightBars(window, view, statusBarIsDark, navigationBarIsDark);
    }

    static void lightBars(Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        lightBar(window, view, !statusBarIsDark, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        lightBar(window, view, !navigationBarIsDark, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
