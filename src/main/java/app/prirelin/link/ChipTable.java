/*
 * Maps fields of a GET_VERSION reply to a known Chip, trying narrower product checks before
 * broader ones, and renders unrecognised replies as a hex dump.
 */
package app.prirelin.link;

import java.io.IOException;

/**
 * Detects the chip type from an 8-byte GET_VERSION response. Returns null if the chip is not
 * recognised. Chips whose vendor byte is not 0x04 (NXP) are reported as "-compatible" copies,
 * with the vendor byte in hex as the vendor name.
 */
public final class ChipTable {

    /**
     * Only bytes 1, 2, 3 and 6 are read; a reply shorter than 8 bytes is rejected outright, even
     * though index 6 would fit in a 7-byte array.
     */
    public static Chip detectChip(byte[] version) {
        if (version.length < 8) return null;
        int vendor = version[1] & 0xFF;
        int family = version[2] & 0xFF;
        int storageSize = version[3] & 0xFF;
        int productCode = version[6] & 0xFF;

        Chip base = null;
        // Any family byte other than 0x03 or 0x04, or a product code with no match inside those
        // families, leaves base null and returns null.
        if (family == 0x03) {
            // MIFARE Ultralight EV1.
            if (productCode == 0x0B) {
                base = new Chip("MIFARE Ultralight EV1 (MF0UL11)", "NXP", 20, 48, 16, true, false);
            } else if (productCode == 0x0E) {
                base = new Chip("MIFARE Ultralight EV1 (MF0UL21)", "NXP", 41, 128, 37, true, false);
            }
        } else if (family == 0x04) {
            // NTAG family, including the I2C variants.
            if (storageSize == 0x05 && productCode == 0x13) {
                base = new Chip("NTAG I2C 1k", "NXP", 231, 888, null, true, false);
            } else if (storageSize == 0x05 && productCode == 0x15) {
                base = new Chip("NTAG I2C 2k", "NXP", 485, 1904, null, true, false);
            } else if (productCode == 0x0F && storageSize == 0x04) {
                base = new Chip("NTAG213 TT", "NXP", 45, 144, 41, true, true);
            } else if (productCode == 0x0B) {
                base = new Chip("NTAG210", "NXP", 20, 48, 16, true, false);
            } else if (productCode == 0x0E) {
                base = new Chip("NTAG212", "NXP", 41, 128, 37, true, false);
            } else if (productCode == 0x0F) {
                base = new Chip("NTAG213", "NXP", 45, 144, 41, true, true);
            } else if (productCode == 0x11) {
                base = new Chip("NTAG215", "NXP", 135, 504, 131, true, true);
            } else if (productCode == 0x13) {
                base = new Chip("NTAG216", "NXP", 231, 888, 227, true, true);
            }
        }

        if (base == null) return null;
        if (vendor == 0x04) return base;
        // For a copy, the layout fields are kept and only the name, the vendor and the sixth
        // constructor flag change. For example, vendor 0x53 on an NTAG215 match gives
        // "NTAG215-compatible" with vendor "0x53".
        return new Chip(
            base.name + "-compatible",
            String.format("0x%02X", vendor),
            base.totalPages, base.userBytes, base.cfg0Page, false, base.hasCounter);
    }

    public static String describeUnknown(byte[] version) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Each byte becomes two uppercase hex digits followed by a space, and the trailing space
        // is trimmed, e.g. {0x00, 0x04, 0x04} gives "Unknown (00 04 04)".
        for (Byte b : version) sb.append(HexByteFormatter.INSTANCE.invoke(b)).append(' ');
        return "Unknown (" + sb.toString().trim() + ")";
    }
}
