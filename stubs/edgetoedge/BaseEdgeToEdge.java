// Stand-in for androidx.activity's EdgeToEdgeBase (below API 26; an AAR, not on Maven Central).
package edgetoedge;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import compat.EdgeToEdgeImpl;

public class BaseEdgeToEdge extends EdgeToEdgeImpl {
    @Override
    public void apply(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view,
            boolean statusBarIsDark, boolean navigationBarIsDark) {
        drawUnderBars(window, view);
        window.setStatusBarColor(statusBarStyle.getScrim(statusBarIsDark));
        window.setNavigationBarColor(navigationBarStyle.darkScrim);
        lightBar(window, view, !statusBarIsDark, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
