package app.prirelin.link;

import runtime.LambdaBase;
import functions.Producer;

final class BytesGetter extends LambdaBase implements Producer {
    public static final BytesGetter INSTANCE = new BytesGetter(0);

    @Override // P3.a_2
    public final Object get() {
        return HceState.bytes;
    }

    public BytesGetter(int arity) {
        super(arity);
    }
}
