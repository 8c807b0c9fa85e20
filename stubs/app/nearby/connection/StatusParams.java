// Stand-in for Play services Nearby's OnStartAdvertisingResultParams (parcel: statusCode).
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusParams extends W1.a_2 {
    public static final Parcelable.Creator<StatusParams> CREATOR = ParcelUtil.creator(StatusParams::new);
    public final int statusCode;

    StatusParams(Parcel in) {
        statusCode = in.readInt();
    }
}
