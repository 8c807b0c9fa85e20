// Stand-in for androidx.activity's EdgeToEdgeApi29 (an AAR, not on Maven Central).
package edgetoedge;

import android.view.View;
import android.view.Window;

public class EdgeToEdgeApi29 extends EdgeToEdgeApi28 {
    @Override
    public void apply(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view,
            boolean statusBarIsDark, boolean navigationBarIsDark) {
        drawUnderBars(window, view);
        window.setStatusBarColor(statusBarStyle.getScrimWithEnforcedContrast(statusBarIsDark));
        window.setNavigationBarColor(navigationBarStyle.getScrimWithEnforcedContrast(navigationBarIsDark));
        window.setStatusBarContrastEnforced(false);
        // Fixed true; androidx enables it only for auto styles, BarStyle's only kind.
        window.setNavigationBarContrastEnforced(true);
        lightBars(window, view, statusBarIsDark, navigationBarIsDark);
    }
}
