// Stand-in for Kotlin's compareBy(vararg selectors) comparator (obfuscated); hands on to kotlin-stdlib compareValues.
package I3;

import functions.UnaryLambda;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class a_2 implements Comparator<Object> {
    private final UnaryLambda[] selectors;

    public a_2(int id, UnaryLambda[] selectors) {
        this.selectors = selectors;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public int compare(Object a, Object b) {
        for (UnaryLambda selector : selectors) {
            int diff = ComparisonsKt.compareValues((Comparable) selector.invoke(a), (Comparable) selector.invoke(b));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
