// Stand-in for Play services' ListenerHolder.ListenerKey: equal for the same listener object and type.
package U1;

public final class g {
    private final Object listener;
    private final String type;

    public g(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof g k && listener == k.listener && type.equals(k.type);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) * 31 + type.hashCode();
    }
}
