// Stand-in for Play services Nearby's OnConnectionResultParams (parcel: endpointId, statusCode).
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionResultParams extends W1.a_2 {
    public static final Parcelable.Creator<ConnectionResultParams> CREATOR = ParcelUtil.creator(ConnectionResultParams::new);
    public final String endpointId;
    public final int statusCode;

    /**
     * Positional reads, unlike the real SafeParcelable field headers.
     */
    ConnectionResultParams(Parcel in) {
        endpointId = in.readString();
        statusCode = in.readInt();
    }
}
