// Stand-in for androidx.core's Consumer (Google's Maven only).
package preview;

public interface ValueConsumer {
    void accept(Object value);
}
