// Stand-in for Play services Nearby's lifecycle-listener hook that stopAllEndpoints calls on the app side.
package app.nearby.connection;

public interface EndpointLifecycleCallback {
    /** Reports every pending endpoint as failed and every connected one as disconnected. */
    void clearAll();
}
