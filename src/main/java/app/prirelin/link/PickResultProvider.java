package app.prirelin.link;

import F3.f_2;

import functions.Producer;

import runtime.LambdaBase;

/**
 * Returns the same f_2.c value on every call.
 */
final class PickResultProvider extends LambdaBase implements Producer {
    @Override
    public final Object get() {
        return f_2.c;
    }

    protected PickResultProvider() {
        super(0);
    }
}
