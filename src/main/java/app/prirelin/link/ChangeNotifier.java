/*
 * Zero-argument function that runs HceState.onChanged when one is set and returns Unit. The
 * volatile field is read once into a local, so a concurrent reset to null cannot break the call.
 */
package app.prirelin.link;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChangeNotifier extends Lambda implements Function0 {
    public static final ChangeNotifier INSTANCE = new ChangeNotifier(0);

    @Override
    public final Object invoke() {
        Function0 listener = HceState.onChanged;
        if (listener != null) {
            listener.invoke();
        }
        return Unit.INSTANCE;
    }

    public ChangeNotifier(int arity) {
        super(arity);
    }
}
