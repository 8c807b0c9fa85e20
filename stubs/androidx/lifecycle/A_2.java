// Stand-in for androidx.lifecycle's LiveData (lifecycle-livedata, Google's Maven only).
package androidx.lifecycle;

import java.util.LinkedHashSet;
import java.util.Set;

public class A_2 {
    public final Set<D_2> observers = new LinkedHashSet<>();

    public void observeForever(D_2 observer) {
        observers.add(observer);
    }

    public void removeObserver(D_2 observer) {
        observers.remove(observer);
    }
}
