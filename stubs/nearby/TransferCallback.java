// Stand-in for Play services Nearby's PayloadCallback; PayloadEventTask handles received payloads itself.
package nearby;

public abstract class TransferCallback {
    public abstract void onPayloadTransferUpdate(String endpointId, TransferUpdate update);
}
