// Stand-in for Play services Nearby's ConnectionInfo.
package nearby;

public final class ConnectionRequest {
    public final String endpointName;
    /** The same on both sides of one connection. */
    public final byte[] rawAuthToken;
    public final boolean incomingConnection;

    public ConnectionRequest(String endpointName, byte[] rawAuthToken, boolean incomingConnection) {
        this.endpointName = endpointName;
        this.rawAuthToken = rawAuthToken;
        this.incomingConnection = incomingConnection;
    }
}
