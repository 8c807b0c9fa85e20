// Stand-in for Kotlin's listOf(vararg) (obfuscated); hands on to kotlin-stdlib.
package G3;

import java.util.List;

public final class j_2 {
    public static <T> List<T> c(T[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
