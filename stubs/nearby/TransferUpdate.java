// Stand-in for Play services Nearby's PayloadTransferUpdate.
package nearby;

public final class TransferUpdate {
    public long payloadId;
    /** 1 success, 2 failure, 3 in progress, 4 canceled. */
    public int status;
    public long totalBytes;
    public long bytesTransferred;
}
