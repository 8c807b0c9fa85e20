// Stand-in for androidx.activity's EdgeToEdge default scrim colours (an AAR, not on Maven Central).
package edgetoedge;

public final class ScrimColors {
    public static final int lightScrim = 0xE6FFFFFF;
    public static final int darkScrim = 0x801B1B1B;
}
