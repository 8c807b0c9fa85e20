// Stand-in for Kotlin's String helpers (kotlin.text StringsJVM); hands on to kotlin-stdlib.
package text;

import kotlin.text.StringsKt;

public final class Strings {
    public static String replace(String s, String oldValue, String newValue) {
        return StringsKt.replace(s, oldValue, newValue, false);
    }

    public static boolean startsWith(String s, String prefix) {
        return StringsKt.startsWith(s, prefix, false);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return StringsKt.equals(a, b, true);
    }
}
