/*
 * Frames a one-page WRITE command as bytes, with toByteArray narrowing ints to bytes.
 */
package app.prirelin.link;

import kotlin.collections.ArraysKt;

public final class Ntag21x {

    public static byte[] toByteArray(int... values) {
        int length = values.length;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // Only the low 8 bits are kept: 162 becomes the byte 0xA2 and 256 becomes 0.
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    /** Frames a WRITE (0xA2) of one 4-byte page. */
    public static byte[] buildWriteCommand(byte[] data, int page) {
        if (data.length != 4) {
            String message = "WRITE takes exactly 4 bytes, got " + data.length;
            throw new IllegalArgumentException(message.toString());
        }
        // Result is six bytes: 0xA2, the page number, then the four data bytes.
        return ArraysKt.plus(toByteArray(162, page), data);
    }
}
