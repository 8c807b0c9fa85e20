// Stand-in for Play services Nearby's ConnectionResolution.
package results;

import com.google.android.gms.common.api.Status;

public final class ConnectionOutcome {
    public final Status status;

    public ConnectionOutcome(Status status) {
        this.status = status;
    }
}
