// Stand-in for androidx.activity's default SystemBarStyle dark-mode lambda (an AAR, not on Maven Central).
package edgetoedge;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.function.Function;

public final class DarkModeDetector implements Function<Resources, Boolean> {
    public static final DarkModeDetector INSTANCE = new DarkModeDetector();

    @Override
    public Boolean apply(Resources resources) {
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
