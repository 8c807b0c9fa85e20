// Stand-in for Kotlin's IntProgressionIterator (obfuscated; its fields are public here because the app reads them).
package U3;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class b_2 implements Iterator<Integer> {
    /** Step. */
    public int U;
    /** Last element. */
    public int V;
    /** Whether a next element remains. */
    public boolean W;
    /** Next element. */
    public int X;

    public b_2(int first, int last, int step) {
        U = step;
        V = last;
        W = step > 0 ? first <= last : first >= last;
        X = W ? first : last;
    }

    @Override
    public boolean hasNext() {
        return W;
    }

    @Override
    public Integer next() {
        int value = X;
        if (value == V) {
            if (!W) {
                throw new NoSuchElementException();
            }
            W = false;
        } else {
            X += U;
        }
        return value;
    }
}
