// Stand-in for androidx.lifecycle's Observer (lifecycle-livedata, Google's Maven only).
package androidx.lifecycle;

public interface D_2 {
}
