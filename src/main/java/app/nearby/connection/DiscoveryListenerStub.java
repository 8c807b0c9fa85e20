/*
 * Receives discovery calls as parcels, decodes each one by transaction code and hands a
 * ConnectionEventTask to the listener holder's a method. foundEndpoints keeps the ids currently
 * found. Code 2 maps to kind 4 (found), code 3 to kind 5 (lost) and code 5 to kind 3 (discovery
 * stop). Code 4 is read but dispatches nothing, and any other code returns false.
 */
package app.nearby.connection;

import android.os.Parcel;

public final class DiscoveryListenerStub extends g2.b_2 {

  public final B0.g listener;
  public final X.c_2 foundEndpoints = new X.c_2(0);

  public DiscoveryListenerStub(final B0.g listener) {
    super("com.google.android.gms.nearby.internal.connection.IDiscoveryListener", 3);
    this.listener = listener;
  }

  @Override
  public final boolean i(final Parcel parcel, final int code) {
    switch (code) {
      default:
        return false;
      case 2: {
        final EndpointFoundParams endpointFoundParams = (EndpointFoundParams) ParcelUtil.readParcelable(parcel, EndpointFoundParams.CREATOR);
        ParcelUtil.finishRead(parcel);
        // The set is updated and the task dispatched under one lock, so the set stays in step with
        // the order of events the listener sees.
        synchronized (this) {
          boolean unrecognized = false;
          if (endpointFoundParams.bluetoothDevice != null) {
            final String endpointId = endpointFoundParams.endpointId;
            if (endpointId == null || "__UNRECOGNIZED_BLUETOOTH_DEVICE__".equals(endpointId)) {
              unrecognized = true;
            }
          }
          // Endpoints of unrecognized Bluetooth devices are reported but not tracked
          if (!unrecognized) {
            foundEndpoints.add(endpointFoundParams.endpointId);
          }
          listener.a(new ConnectionEventTask(endpointFoundParams, 4));
        }
        break;
      }
      case 3: {
        final EndpointLostParams endpointLostParams = (EndpointLostParams) ParcelUtil.readParcelable(parcel, EndpointLostParams.CREATOR);
        ParcelUtil.finishRead(parcel);
        synchronized (this) {
          // Removing an id that was never added, such as a placeholder Bluetooth endpoint, leaves
          // the set unchanged, but the lost event is still dispatched.
          foundEndpoints.remove(endpointLostParams.endpointId);
          listener.a(new ConnectionEventTask(endpointLostParams, 5));
        }
        break;
      }
      case 4: {
        final AdvertisingParams advertisingParams = (AdvertisingParams) ParcelUtil.readParcelable(parcel, AdvertisingParams.CREATOR);
        ParcelUtil.finishRead(parcel);
        break;
      }
      case 5: {
        final DiscoveryStopParams discoveryStopParams = (DiscoveryStopParams) ParcelUtil.readParcelable(parcel, DiscoveryStopParams.CREATOR);
        ParcelUtil.finishRead(parcel);
        synchronized (this) {
          listener.a(new ConnectionEventTask(discoveryStopParams, 3));
        }
        break;
      }
    }
    return true;
  }
}
