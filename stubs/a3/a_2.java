// Stand-in for Tink's TinkFipsUtil; hands on to tink-android 1.24.
package a3;

import com.google.crypto.tink.config.internal.TinkFipsUtil;

public final class a_2 {
    public static boolean a() {
        return TinkFipsUtil.useOnlyFips();
    }
}
