// Stand-in for Play services Nearby's OnEndpointFoundParams (parcel: endpointId, serviceId, endpointName, bluetoothDevice as a parcelable).
package app.nearby.connection;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public final class EndpointFoundParams extends W1.a_2 {
    public static final Parcelable.Creator<EndpointFoundParams> CREATOR = ParcelUtil.creator(EndpointFoundParams::new);
    public final String endpointId;
    public final String serviceId;
    public final String endpointName;
    public final BluetoothDevice bluetoothDevice;

    /**
     * Reads values positionally, unlike the real class's id-tagged SafeParcelable fields.
     */
    EndpointFoundParams(Parcel in) {
        endpointId = in.readString();
        serviceId = in.readString();
        endpointName = in.readString();
        bluetoothDevice = (BluetoothDevice) ParcelUtil.readParcelable(in, BluetoothDevice.CREATOR);
    }
}
