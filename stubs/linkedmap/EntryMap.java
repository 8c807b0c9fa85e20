// Stand-in for androidx.arch.core's SafeIterableMap (Google's Maven only).
package linkedmap;

public class EntryMap {
    public MapEntry start;
    public MapEntry end;
    public int size;

    public MapEntry get(Object key) {
        for (MapEntry e = start; e != null; e = e.next) {
            if (e.key.equals(key)) return e;
        }
        return null;
    }
}
