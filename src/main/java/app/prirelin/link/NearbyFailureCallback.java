/*
 * Failure listener for one Nearby endpoint: it forwards an exception to share.listener.onFailure
 * with the stored endpoint id, a Failure value picked by kind, and the exception's message.
 */
package app.prirelin.link;

public final class NearbyFailureCallback implements tasks.FailureListener {
    public final int kind;
    public final NearbyShare share;
    public final String endpointId;

    public NearbyFailureCallback(NearbyShare share, String endpointId, int kind) {
        this.kind = kind;
        this.share = share;
        this.endpointId = endpointId;
    }

    // kind selects which step of the transfer is reported as failed.
    @Override
    public final void onFailure(Exception e) {
        // 0 maps to ACCEPT, 1 to SEND, 2 to REACH, and any other value to SEND_FILE.
        switch (this.kind) {
            case 0:
                // Every branch passes a null message as an empty string, so the listener never
                // sees null.
                String message = e.getMessage();
                this.share.listener.onFailure(this.endpointId, NearbyShare.Failure.ACCEPT, message == null ? "" : message);
                return;
            case 1:
                String message2 = e.getMessage();
                this.share.listener.onFailure(this.endpointId, NearbyShare.Failure.SEND, message2 == null ? "" : message2);
                return;
            case 2:
                String message3 = e.getMessage();
                this.share.listener.onFailure(this.endpointId, NearbyShare.Failure.REACH, message3 == null ? "" : message3);
                return;
            default:
                String str = this.endpointId;
                String message4 = e.getMessage();
                this.share.listener.onFailure(str, NearbyShare.Failure.SEND_FILE, message4 == null ? "" : message4);
                return;
        }
    }
}
