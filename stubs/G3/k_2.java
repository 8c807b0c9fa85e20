// Stand-in for Kotlin's collectionSizeOrDefault(it, 10) (obfuscated); hands on to kotlin-stdlib.
package G3;

public final class k_2 {
    public static int e(Iterable<?> items) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
