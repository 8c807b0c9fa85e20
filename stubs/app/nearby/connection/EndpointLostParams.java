// Stand-in for Play services Nearby's OnEndpointLostParams (parcel: endpointId).
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

public final class EndpointLostParams extends W1.a_2 {
    public static final Parcelable.Creator<EndpointLostParams> CREATOR = ParcelUtil.creator(EndpointLostParams::new);
    public final String endpointId;

    /**
     * Positional read, unlike the real SafeParcelable format.
     */
    EndpointLostParams(Parcel in) {
        endpointId = in.readString();
    }
}
