/*
 * Turns a ranked entry into its sort key for Kotlin's sorting helpers. Each call takes a Triple
 * and hands back its middle value.
 */
package app.prirelin.link;

import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Sort key: the second value of a ranked entry. */
final class AddressInterfaceKey extends Lambda implements Function1 {
    /**
     * One shared instance serves every sort, since the key function keeps no state.
     */
    public static final AddressInterfaceKey INSTANCE = new AddressInterfaceKey(1);

    public AddressInterfaceKey(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        Triple entry = (Triple) obj;
        // A null entry fails here rather than at the cast below.
        Intrinsics.checkNotNullParameter(entry, "it");
        // If the second value is not Comparable, this throws ClassCastException.
        return (Comparable) entry.getSecond();
    }
}
