package app.prirelin.link;

import Q3.e_2;
import P3.a_2;
import F3.f_2;

final class ChangeNotifier extends e_2 implements a_2 {
    public static final ChangeNotifier INSTANCE = new ChangeNotifier(0);

    @Override // P3.a_2
    public final Object a() {
        // Read once into a local, so a concurrent reset to null between the check and the call
        // cannot cause an NPE.
        a_2 listener = HceState.onChanged;
        if (listener != null) {
            ((VibeoutNfcPlugin$load$1) listener).a();
        }
        return f_2.c;
    }

    public ChangeNotifier(int arity) {
        super(arity);
    }
}
