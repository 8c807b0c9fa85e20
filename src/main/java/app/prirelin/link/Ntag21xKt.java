package app.prirelin.link;

import collections.ArrayUtils;
import tuples.StringPair;

public final class Ntag21xKt {

    /**
     * Returns an error code and a user-facing message when the tag's tech list marks it as a type
     * that can be inspected but not written, or null otherwise.
     */
    public static final StringPair unsupportedTagReason(String[] techList) {
        if (ArrayUtils.contains(techList, "android.nfc.tech.MifareClassic")) {
            return new StringPair("UNSUPPORTED", "This is a MIFARE Classic tag: it can be inspected, but not written.");
        }
        if (ArrayUtils.contains(techList, "android.nfc.tech.IsoDep")) {
            return new StringPair("UNSUPPORTED_TYPE4", "This is an ISO 14443-4 (NFC Forum Type 4) tag, such as NTAG 424 DNA or DESFire: it can be inspected, but not written.");
        }
        if (ArrayUtils.contains(techList, "android.nfc.tech.NfcV")) {
            return new StringPair("UNSUPPORTED_TYPE5", "This is an ISO 15693 (NFC Forum Type 5) tag, such as ICODE: it can be inspected, but not written.");
        }
        if (!ArrayUtils.contains(techList, "android.nfc.tech.NfcA") && (ArrayUtils.contains(techList, "android.nfc.tech.NfcB") || ArrayUtils.contains(techList, "android.nfc.tech.NfcF"))) {
            return new StringPair("UNSUPPORTED", "This is a FeliCa or ISO 14443-B tag: it can be inspected, but not written.");
        }
        return null;
    }
}
