// Stand-in for the Tauri haptics plugin's impact patterns (ImpactKt), which are not on Maven Central.
package app.tauri.haptics.patterns;

public final class ImpactKt {
    /** Light. */
    public static final Pattern a = new Pattern(new long[]{0, 50}, new int[]{0, 30}, new long[]{0, 20});
    /** Medium. */
    public static final Pattern b = new Pattern(new long[]{0, 43}, new int[]{0, 50}, new long[]{0, 43});
    /** Heavy. */
    public static final Pattern c = new Pattern(new long[]{0, 60}, new int[]{0, 70}, new long[]{0, 61});
    /** Soft: as Light. */
    public static final Pattern d = new Pattern(new long[]{0, 50}, new int[]{0, 30}, new long[]{0, 20});
    /** Rigid: as Medium. */
    public static final Pattern e = new Pattern(new long[]{0, 43}, new int[]{0, 50}, new long[]{0, 43});
}
