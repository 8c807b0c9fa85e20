// Stand-in for Kotlin's array helpers (kotlin.collections ArraysKt); hands on to kotlin-stdlib.
package collections;

import kotlin.collections.ArraysKt;

public final class ArrayUtils {
    public static byte[] plus(byte[] a, byte[] b) {
        return ArraysKt.plus(a, b);
    }

    public static boolean contains(Object[] array, Object element) {
        return ArraysKt.contains(array, element);
    }

    public static byte[] copyOfRange(byte[] array, int from, int to) {
        return ArraysKt.copyOfRange(array, from, to);
    }
}
