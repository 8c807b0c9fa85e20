/*
 * A zero-argument Kotlin function object; super(0) declares that arity to the Lambda base class.
 */
package app.prirelin.link;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Returns Unit on every call.
 */
final class PickResultProvider extends Lambda implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    protected PickResultProvider() {
        super(0);
    }
}
