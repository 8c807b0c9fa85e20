// Stand-in for Play services' Preconditions/Objects helpers; hands on to java.util.Objects.
package V1;

import java.util.Objects;

public final class t_2 {
    public static Object e(Object value) {
        return Objects.requireNonNull(value);
    }

    public static Object f(String message, Object value) {
        return Objects.requireNonNull(value, message);
    }

    public static boolean h(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
