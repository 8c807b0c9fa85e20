// Stand-in for Play services' Preconditions.checkElementIndex (obfuscated).
package j2;

/**
 * Returns index unchanged when it lies in [0, size), else throws IndexOutOfBoundsException naming
 * both values.
 */
public final class K4 {
    public static int a(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " out of range for size " + size);
        }
        return index;
    }
}
