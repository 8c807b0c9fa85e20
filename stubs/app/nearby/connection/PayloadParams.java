// Stand-in for Play services Nearby's OnBandwidthChangedParams (parcel: endpointId).
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

public final class PayloadParams extends W1.a_2 {
    public static final Parcelable.Creator<PayloadParams> CREATOR = ParcelUtil.creator(PayloadParams::new);
    public final String endpointId;

    PayloadParams(Parcel in) {
        endpointId = in.readString();
    }
}
