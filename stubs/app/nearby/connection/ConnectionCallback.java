// Stand-in for Play services Nearby's IConnectionLifecycleListener binder interface (not nearby.ConnectionCallback).
package app.nearby.connection;

public interface ConnectionCallback extends android.os.IInterface {
}
