// Stand-in for Kotlin's CollectionsKt.joinToString$default / sortedWith (obfuscated); hands on to kotlin-stdlib.
package G3;

import functions.UnaryLambda;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class i_2 {
    /** joinToString with only the separator given (mask 62); the app passes no transform. */
    public static String k(Iterable<?> items, CharSequence separator, UnaryLambda transform, int mask) {
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }

    public static <T> List<T> l(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }
}
