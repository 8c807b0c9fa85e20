// Stand-in for kotlin.Triple, as the app's code names it.
package tuples;

public final class Entry {
    public final Object first;
    public final Object second;
    public final Object third;

    public Entry(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
