// Stand-in for Kotlin's EmptyList.INSTANCE (obfuscated); hands on to kotlin-stdlib.
package G3;

import java.util.List;

public final class q_2 {
    @SuppressWarnings("rawtypes")
    public static final List U = kotlin.collections.CollectionsKt.emptyList();
}
