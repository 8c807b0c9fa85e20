// Stand-in for Play services' ListenerHolder.Notifier.
package j2;

public abstract class I4 {
    public abstract void a(Object listener);
}
