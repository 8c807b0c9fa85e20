package app.prirelin.link;

import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Sort key: the first value of a ranked entry. */
final class LocalAddresses$rank$3 extends Lambda implements Function1 {
    public static final LocalAddresses$rank$3 INSTANCE = new LocalAddresses$rank$3(1);

    public LocalAddresses$rank$3(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        Triple entry = (Triple) obj;
        Intrinsics.checkNotNullParameter(entry, "it");
        return (Comparable) entry.getFirst();
    }
}
