// Stand-in for Play services Nearby's OnConnectionInitiatedParams (parcel: endpointId, endpointName, rawAuthToken, incomingConnection).
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionInitiatedParams extends W1.a_2 {
    public static final Parcelable.Creator<ConnectionInitiatedParams> CREATOR = ParcelUtil.creator(ConnectionInitiatedParams::new);
    public final String endpointId;
    public final String endpointName;
    public final byte[] rawAuthToken;
    public final boolean incomingConnection;

    /**
     * Reads bare values in this order, unlike Play services' id-tagged SafeParcelable fields.
     */
    ConnectionInitiatedParams(Parcel in) {
        endpointId = in.readString();
        endpointName = in.readString();
        rawAuthToken = in.createByteArray();
        incomingConnection = in.readInt() != 0;
    }
}
