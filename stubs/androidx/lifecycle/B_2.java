// Stand-in for androidx.lifecycle's MediatorLiveData.Source (lifecycle-livedata, Google's Maven only).
package androidx.lifecycle;

public class B_2 implements D_2 {
    public final A_2 a;
    public final D_2 b;

    public B_2(A_2 source, D_2 observer) {
        a = source;
        b = observer;
    }
}
