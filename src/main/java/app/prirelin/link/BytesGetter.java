/*
 * Zero-argument Kotlin function object whose invoke returns HceState.bytes as it is at call time,
 * which may be null.
 */
package app.prirelin.link;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BytesGetter extends Lambda implements Function0 {
    public static final BytesGetter INSTANCE = new BytesGetter(0);

    @Override
    public final Object invoke() {
        return HceState.bytes;
    }

    public BytesGetter(int arity) {
        super(arity);
    }
}
