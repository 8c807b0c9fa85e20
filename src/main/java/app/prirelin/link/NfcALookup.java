package app.prirelin.link;

import functions.UnaryLambda;
import runtime.LambdaBase;

import android.nfc.Tag;
import android.nfc.tech.NfcA;

/**
 * Stateless resolver for TagSession.connect; yields null when the tag lacks NfcA.
 */
final class NfcALookup extends LambdaBase implements UnaryLambda {
    public static final NfcALookup INSTANCE = new NfcALookup(1);

    public NfcALookup(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        Tag it = (Tag)o;
        return NfcA.get(it);
    }
}
