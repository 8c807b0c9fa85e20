/*
 * Completes the task in a TaskCompletionHolder from a single result call that carries a raw int
 * status code.
 */
package app.nearby.connection;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class ResultListenerStub extends g2.b_2 implements ResultListener {

  public final TaskCompletionHolder callback;

  public ResultListenerStub(final TaskCompletionHolder callback) {
    super("com.google.android.gms.nearby.internal.connection.IResultListener", 3);
    this.callback = callback;
  }

  @Override
  public final boolean i(final Parcel parcel, final int code) {
    if (code != 2) {
      return false;
    }
    final int statusCode = parcel.readInt();
    ParcelUtil.finishRead(parcel);
    final Status status = StatusCodes.toStatus(statusCode);
    // A status for which a() holds completes callback.source with null; any other status is
    // wrapped in a new T1.d and passed to callback.source.a.h.
    if (status.a()) {
      callback.source.a(null);
      return true;
    }
    callback.source.a.h(new T1.d(status));
    return true;
  }

}
