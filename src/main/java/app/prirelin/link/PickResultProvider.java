package app.prirelin.link;

import F3.f_2;

import P3.a_2;

import Q3.e_2;

/**
 * Returns the same f_2.c value on every call.
 */
final class PickResultProvider extends e_2 implements a_2 {
    @Override
    public final Object a() {
        return f_2.c;
    }

    protected PickResultProvider() {
        super(0);
    }
}
