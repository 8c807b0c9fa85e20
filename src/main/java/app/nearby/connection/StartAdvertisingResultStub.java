/*
 * Completes the task in a TaskCompletionHolder when the result of starting advertising arrives, as
 * ResultListenerStub does, but reads the status code from a StatusParams parcelable rather than a
 * raw int.
 */
package app.nearby.connection;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class StartAdvertisingResultStub extends g2.b_2 {

  public final TaskCompletionHolder callback;

  public StartAdvertisingResultStub(final TaskCompletionHolder callback) {
    super("com.google.android.gms.nearby.internal.connection.IStartAdvertisingResultListener", 3);
    this.callback = callback;
  }

  @Override
  public final boolean i(final Parcel parcel, final int code) {
    if (code != 2) {
      return false;
    }
    final StatusParams statusParams = (StatusParams) ParcelUtil.readParcelable(parcel, StatusParams.CREATOR);
    ParcelUtil.finishRead(parcel);
    final Status status = StatusCodes.toStatus(statusParams.statusCode);
    // A status for which a() holds completes with null; otherwise a T1.d built from the status
    // goes to callback.source.a.h, and code 2 returns true either way.
    if (status.a()) {
      callback.source.a(null);
      return true;
    }
    callback.source.a.h(new T1.d(status));
    return true;
  }
}
