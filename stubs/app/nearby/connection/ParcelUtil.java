// Stand-in for Play services' SafeParcel reader helpers, working on android's Parcel.
package app.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.function.Function;

final class ParcelUtil {
    /** An int marker (0 = null), then the parcelable's fields. */
    static Object readParcelable(Parcel in, Parcelable.Creator<?> creator) {
        // Unlike SafeParcelReader: a bare int marker, no sized header, no skip to the field's end.
        return in.readInt() == 0 ? null : creator.createFromParcel(in);
    }

    static void finishRead(Parcel in) {
        if (in.dataAvail() > 0) {
            throw new IllegalStateException(in.dataAvail() + " unread bytes in parcel");
        }
    }

    static <T> Parcelable.Creator<T> creator(Function<Parcel, T> read) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return read.apply(in);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                return (T[]) new Object[size];
            }
        };
    }
}
