// Stand-in for Play services' ListenerHolder: runs notifiers against its listener on the main looper.
package B0;

public final class g {
    private final Object listener;
    /** The listener key (U1.g). */
    public final Object c;

    public g(Object listener, Object key) {
        this.listener = listener;
        this.c = key;
    }

    public void a(j2.I4 notifier) {
        u2.g.a.execute(() -> notifier.a(listener));
    }
}
