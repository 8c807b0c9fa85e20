// Stand-in for androidx.collection.ArrayMap (an AAR on Google's Maven only); hands on to LinkedHashMap.
package X;

import java.util.LinkedHashMap;

public final class b_2 extends LinkedHashMap<Object, Object> {
}
