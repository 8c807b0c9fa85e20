// Stand-in for Kotlin's IntProgression / IntRange (obfuscated); last element from kotlin-stdlib.
package U3;

import java.util.Iterator;

public final class c_2 implements Iterable<Integer> {
    private final int first;
    private final int last;
    private final int step;

    public c_2(int first, int last, int step) {
        this.first = first;
        this.last = kotlin.internal.ProgressionUtilKt.getProgressionLastElement(first, last, step);
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new b_2(first, last, step);
    }
}
