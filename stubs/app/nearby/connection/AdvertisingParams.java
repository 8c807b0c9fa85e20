// Stand-in for the params of Play services Nearby's IDiscoveryListener transaction 4 (read and dropped).
package app.nearby.connection;

import android.os.Parcelable;

public final class AdvertisingParams extends W1.a_2 {
    public static final Parcelable.Creator<AdvertisingParams> CREATOR = ParcelUtil.creator(in -> new AdvertisingParams());
}
