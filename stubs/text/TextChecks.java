// Stand-in for Kotlin's CharSequence.isBlank (kotlin.text); hands on to kotlin-stdlib.
package text;

public final class TextChecks {
    public static boolean isBlank(CharSequence s) {
        return kotlin.text.StringsKt.isBlank(s);
    }
}
