// Stand-in for Play services Nearby's OnPayloadTransferUpdateParams.
package app.nearby.connection;

public final class PayloadReceivedParams extends W1.a_2 {
    public final String endpointId;
    public final nearby.TransferUpdate transferUpdate;

    PayloadReceivedParams(String endpointId, nearby.TransferUpdate transferUpdate) {
        this.endpointId = endpointId;
        this.transferUpdate = transferUpdate;
    }
}
