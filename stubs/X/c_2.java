// Stand-in for androidx.collection.ArraySet (an AAR on Google's Maven only); hands on to LinkedHashSet.
package X;

import java.util.LinkedHashSet;

public final class c_2 extends LinkedHashSet<Object> {
    public c_2(int capacity) {
        super(capacity);
    }
}
