package app.prirelin.link;

import Q3.e_2;
import P3.a_2;

final class BytesGetter extends e_2 implements a_2 {
    public static final BytesGetter INSTANCE = new BytesGetter(0);

    @Override // P3.a_2
    public final Object a() {
        return HceState.bytes;
    }

    public BytesGetter(int arity) {
        super(arity);
    }
}
