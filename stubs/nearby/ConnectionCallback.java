// Stand-in for Play services Nearby's ConnectionLifecycleCallback.
package nearby;

public abstract class ConnectionCallback {
    public abstract void onConnectionInitiated(String endpointId, ConnectionRequest request);

    public abstract void onConnectionResult(String endpointId, results.ConnectionOutcome outcome);

    public abstract void onDisconnected(String endpointId);

    /** Bandwidth changes are not acted on. */
    public void onBandwidthChanged(String endpointId, S1.g info) {
    }
}
