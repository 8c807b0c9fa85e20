package app.prirelin.link;

import runtime.LambdaBase;
import functions.Producer;
import F3.f_2;

final class ChangeNotifier extends LambdaBase implements Producer {
    public static final ChangeNotifier INSTANCE = new ChangeNotifier(0);

    @Override // P3.a_2
    public final Object get() {
        // Read once into a local, so a concurrent reset to null between the check and the call
        // cannot cause an NPE.
        Producer listener = HceState.onChanged;
        if (listener != null) {
            ((VibeoutNfcPlugin$load$1) listener).get();
        }
        return f_2.c;
    }

    public ChangeNotifier(int arity) {
        super(arity);
    }
}
