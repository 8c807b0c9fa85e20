// Stand-in for Play services' binder Stub base: the Nearby service hands each transaction to i(data, code).
package g2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class b_2 extends Binder implements IInterface {
    public b_2(String descriptor, int kind) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Reads one transaction's parcel; false for an unknown code. */
    public abstract boolean i(Parcel data, int code);
}
