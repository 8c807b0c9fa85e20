// Stand-in for kotlin.Unit.INSTANCE (obfuscated holder); hands on to kotlin-stdlib.
package F3;

import kotlin.Unit;

public final class f_2 {
    public static final Unit c = Unit.INSTANCE;
}
