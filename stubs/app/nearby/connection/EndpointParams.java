// Stand-in for Play services Nearby's OnDisconnectedParams (parcel: endpointId).
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

public final class EndpointParams extends W1.a_2 {
    public static final Parcelable.Creator<EndpointParams> CREATOR = ParcelUtil.creator(EndpointParams::new);
    public final String endpointId;

    /**
     * Positional read, unlike real SafeParcelable headers.
     */
    EndpointParams(Parcel in) {
        endpointId = in.readString();
    }
}
