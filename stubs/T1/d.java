// Stand-in for Play services' ApiException: a failed call's Status as "code: message".
package T1;

import com.google.android.gms.common.api.Status;

public final class d extends Exception {
    public d(Status status) {
        super(status.V + ": " + (status.W == null ? "" : status.W));
    }
}
