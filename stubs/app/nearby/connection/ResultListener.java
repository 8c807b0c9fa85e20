// Stand-in for Play services Nearby's IResultListener binder interface.
package app.nearby.connection;

public interface ResultListener extends android.os.IInterface {
}
