package app.prirelin.link;

import functions.UnaryLambda;
import runtime.Intrinsics;
import runtime.LambdaBase;
import tuples.Entry;

/** Sort key: the second value of a ranked entry. */
final class LocalAddresses$rank$4 extends LambdaBase implements UnaryLambda {
    public static final LocalAddresses$rank$4 INSTANCE = new LocalAddresses$rank$4(1);

    public LocalAddresses$rank$4(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        Entry entry = (Entry) obj;
        Intrinsics.checkNotNullParameter("it", entry);
        return (Comparable) entry.second;
    }
}
