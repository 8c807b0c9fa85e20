// Stand-in for Play services Nearby's OnPayloadReceivedParams (the sender's endpoint id).
package app.nearby.connection;

public final class PayloadTransferParams {
    public final String endpointId;

    PayloadTransferParams(String endpointId) {
        this.endpointId = endpointId;
    }
}
