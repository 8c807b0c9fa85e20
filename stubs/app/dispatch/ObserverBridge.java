// Stand-in for the lifecycle Observer wrapper around a MediatorLiveData setter (androidx, Google's Maven only).
package app.dispatch;

import mediator.MergeCallback;

public class ObserverBridge implements androidx.lifecycle.D_2 {
    public final int kind;
    public final MergeCallback callback;

    public ObserverBridge(int kind, MergeCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }
}
