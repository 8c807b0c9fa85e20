// Stand-in for the Tauri haptics plugin's Pattern (app.tauri.haptics.patterns), which is not on Maven Central.
package app.tauri.haptics.patterns;

public final class Pattern {
    public final long[] timings;
    public final int[] amplitudes;
    public final long[] oldSDKPattern;

    public Pattern(long[] timings, int[] amplitudes, long[] oldSDKPattern) {
        this.timings = timings;
        this.amplitudes = amplitudes;
        this.oldSDKPattern = oldSDKPattern;
    }
}
