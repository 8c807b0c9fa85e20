// Stand-in for androidx.activity's SystemBarStyle.auto (an AAR, not on Maven Central).
package edgetoedge;

import android.content.res.Resources;
import android.graphics.Color;

import java.util.function.Function;

/** A bar style that follows the system's dark mode. */
public final class BarStyle {
    public final int lightScrim;
    public final int darkScrim;

    public BarStyle(int lightScrim, int darkScrim, Function<Resources, Boolean> detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
    }

    public int getScrim(boolean dark) {
        return dark ? darkScrim : lightScrim;
    }

    /** On 29+ the system draws its own contrast scrim for auto styles. */
    public int getScrimWithEnforcedContrast(boolean dark) {
        return Color.TRANSPARENT;
    }
}
