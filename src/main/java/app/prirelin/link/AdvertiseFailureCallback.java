/*
 * Failure listener that forwards an exception to share.listener.onFailure with an empty endpoint
 * id and the Failure value that matches kind.
 */
package app.prirelin.link;

public final class AdvertiseFailureCallback implements tasks.FailureListener {
    public final int kind;
    public final NearbyShare share;

    public AdvertiseFailureCallback(NearbyShare share, int kind) {
        this.kind = kind;
        this.share = share;
    }

    // kind 0 reports an advertising failure, anything else a discovery failure.
    @Override
    public final void onFailure(Exception e) {
        switch (this.kind) {
            case 0:
                // A null exception message is passed on as an empty string, so the listener never
                // receives null.
                String message = e.getMessage();
                this.share.listener.onFailure("", NearbyShare.Failure.ADVERTISE, message == null ? "" : message);
                return;
            default:
                String message2 = e.getMessage();
                this.share.listener.onFailure("", NearbyShare.Failure.DISCOVER, message2 == null ? "" : message2);
                return;
        }
    }
}
