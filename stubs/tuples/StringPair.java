// Stand-in for kotlin.Pair, as the app's code names it.
package tuples;

public final class StringPair {
    public final Object first;
    public final Object second;

    public StringPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
