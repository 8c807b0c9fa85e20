// Stand-in for androidx.core's Pair (an AAR, not on Maven Central); hands on to android.util.Pair.
package util;

import android.util.Pair;

public final class PathPair extends Pair<Object, Object> {
    public PathPair(Object first, Object second) {
        super(first, second);
    }
}
