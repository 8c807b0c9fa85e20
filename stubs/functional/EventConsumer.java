// Stand-in for androidx.core's Consumer of SurfaceOutput.Event (Google's Maven only).
package functional;

import requests.OutputEvent;

public interface EventConsumer {
    void accept(OutputEvent event);
}
