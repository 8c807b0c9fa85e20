/*
 * Receives connection lifecycle calls as parcels, decodes each one by transaction code, updates
 * two endpoint sets and hands a matching event task to the callback holder's a method.
 * pendingEndpoints holds the ids whose connection was initiated but has no result yet.
 * acceptedEndpoints holds the ids that got a successful result and have had no disconnect since.
 * clearAll uses both sets to close out every tracked endpoint: after "A" is initiated and
 * succeeds, clearAll sends onDisconnected("A") rather than a result.
 */
package app.nearby.connection;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class ConnectionLifecycleStub extends g2.b_2 implements EndpointLifecycleCallback, ConnectionCallback {

  public final B0.g callback;
  public final X.c_2 pendingEndpoints = new X.c_2(0);
  public final X.c_2 acceptedEndpoints = new X.c_2(0);

  public ConnectionLifecycleStub(final B0.g callback) {
    super("com.google.android.gms.nearby.internal.connection.IConnectionLifecycleListener", 3);
    this.callback = callback;
  }

  @Override
  public final synchronized void clearAll() {
    for (final Object endpointId : pendingEndpoints) {
      callback.a(new EndpointEventTask((String) endpointId, 0));
    }
    pendingEndpoints.clear();
    for (final Object endpointId : acceptedEndpoints) {
      callback.a(new EndpointEventTask((String) endpointId, 1));
    }
    acceptedEndpoints.clear();
  }

  @Override
  public final boolean i(final Parcel parcel, final int code) {
    // Codes other than 2 to 5 return false, marking the call as unhandled; each handled code
    // returns true.
    switch (code) {
      default: {
        return false;
      }
      case 2: {
        final ConnectionInitiatedParams connectionInitiatedParams = (ConnectionInitiatedParams) ParcelUtil.readParcelable(
            parcel, ConnectionInitiatedParams.CREATOR);
        ParcelUtil.finishRead(parcel);
        // The lock is held across the set update and the dispatch, so clearAll cannot run between
        // the two steps.
        synchronized (this) {
          pendingEndpoints.add(connectionInitiatedParams.endpointId);
          callback.a(new ConnectionEventTask(connectionInitiatedParams, 0));
        }
        break;
      }
      case 3: {
        final ConnectionResultParams connectionResultParams = (ConnectionResultParams) ParcelUtil.readParcelable(
            parcel, ConnectionResultParams.CREATOR);
        ParcelUtil.finishRead(parcel);
        synchronized (this) {
          pendingEndpoints.remove(connectionResultParams.endpointId);
          final Status status = StatusCodes.toStatus(connectionResultParams.statusCode);
          // Any result removes the id from pending, but only a status for which a() holds moves it
          // into acceptedEndpoints.
          if (status.a()) {
            acceptedEndpoints.add(connectionResultParams.endpointId);
          }
          callback.a(new PayloadEventTask(0, connectionResultParams, status));
        }
        break;
      }
      case 4: {
        final EndpointParams endpointParams = (EndpointParams) ParcelUtil.readParcelable(parcel, EndpointParams.CREATOR);
        ParcelUtil.finishRead(parcel);
        synchronized (this) {
          acceptedEndpoints.remove(endpointParams.endpointId);
          callback.a(new ConnectionEventTask(endpointParams, 1));
        }
        break;
      }
      case 5: {
        // Code 5 touches neither set, so it dispatches without taking the lock.
        final PayloadParams payloadParams = (PayloadParams) ParcelUtil.readParcelable(parcel, PayloadParams.CREATOR);
        ParcelUtil.finishRead(parcel);
        callback.a(new ConnectionEventTask(payloadParams, 2));
        break;
      }
    }
    return true;
  }
}
