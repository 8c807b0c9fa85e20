// Stand-in for an unidentified androidx task that runs a Dispatchable for its host (Google's Maven only).
package dispatchers;

import components.ComponentHost;

public class DispatchTask implements Runnable {
    public final Dispatchable dispatchable;
    public final ComponentHost host;

    public DispatchTask(Dispatchable dispatchable, ComponentHost host) {
        this.dispatchable = dispatchable;
        this.host = host;
    }

    @Override
    public void run() {
        dispatchable.run();
    }
}
