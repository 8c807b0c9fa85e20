// Stand-in for androidx.arch.core's SafeIterableMap.Entry (Google's Maven only).
package linkedmap;

public class MapEntry {
    public final Object key;
    public Object value;
    public MapEntry next;
    public MapEntry previous;

    public MapEntry(androidx.lifecycle.A_2 key, androidx.lifecycle.B_2 value) {
        this.key = key;
        this.value = value;
    }
}
