// Stand-in for androidx.core's Preconditions (Google's Maven only).
package k2;

public final class w_2 {
    /** checkArgument. */
    public static void f(String message, boolean ok) {
        if (!ok) throw new IllegalArgumentException(message);
    }
}
