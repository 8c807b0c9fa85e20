/*
 * Lookup function that TagSession.connect uses to resolve a tag's NfcA technology, which NfcA.get
 * gives as null when absent.
 */
package app.prirelin.link;

import android.nfc.Tag;
import android.nfc.tech.NfcA;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NfcALookup extends Lambda implements Function1 {
    public static final NfcALookup INSTANCE = new NfcALookup(1);

    public NfcALookup(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        // The argument is always the session's Tag.
        Tag it = (Tag)o;
        return NfcA.get(it);
    }
}
