// Stand-in for the Tauri haptics plugin's notification patterns (NotificationKt), which are not on Maven Central.
package app.tauri.haptics.patterns;

public final class NotificationKt {
    /** Success. */
    public static final Pattern a = new Pattern(new long[]{0, 40, 100, 40}, new int[]{0, 50, 0, 60}, new long[]{0, 40, 100, 40});
    /** Warning. */
    public static final Pattern b = new Pattern(new long[]{0, 40, 120, 60}, new int[]{0, 40, 0, 60}, new long[]{0, 40, 120, 60});
    /** Error. */
    public static final Pattern c = new Pattern(new long[]{0, 60, 100, 40, 80, 50}, new int[]{0, 50, 0, 40, 0, 50}, new long[]{0, 60, 100, 40, 80, 50});
}
