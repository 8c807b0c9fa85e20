// Stand-in for Play services Nearby's OnStoppedDiscoveryParams (nothing is read).
package app.nearby.connection;

import android.os.Parcelable;

public final class DiscoveryStopParams extends W1.a_2 {
    public static final Parcelable.Creator<DiscoveryStopParams> CREATOR = ParcelUtil.creator(in -> new DiscoveryStopParams());
}
