// Stand-in for androidx.lifecycle's MutableLiveData (lifecycle-livedata, Google's Maven only).
package androidx.lifecycle;

public class C_2 extends A_2 {
    public volatile Object value;

    public Object c() {
        return value;
    }
}
