// Stand-in for Play services' ListenerHolders.createListenerKey (arguments type first).
package j2;

public final class s3_2 {
    public static U1.g a(String type, Object listener) {
        return new U1.g(listener, type);
    }
}
