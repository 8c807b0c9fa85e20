/*
 * Function object that formats the low byte of a number as two uppercase hex digits, e.g. -1 gives
 * "FF" and 10 gives "0A".
 */
package app.prirelin.link;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class HexByteFormatter extends Lambda implements Function1 {
    public static final HexByteFormatter INSTANCE = new HexByteFormatter(1);

    @Override
    public final Object invoke(Object obj) {
        return String.format("%02X", ((Number) obj).byteValue() & 255);
    }

    public HexByteFormatter(int arity) {
        super(arity);
    }
}
