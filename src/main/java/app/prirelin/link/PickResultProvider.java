package app.prirelin.link;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Returns the same f_2.c value on every call.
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
