// Stand-in for androidx.core's Consumer (Google's Maven only).
package app.dispatch;

public interface EventSink {
    void accept(SinkEvent event);
}
