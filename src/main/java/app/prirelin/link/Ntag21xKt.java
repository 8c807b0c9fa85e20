package app.prirelin.link;

import kotlin.Pair;
import kotlin.collections.ArraysKt;

public final class Ntag21xKt {

    /**
     * Returns an error code and a user-facing message when the tag's tech list marks it as a type
     * that can be inspected but not written, or null otherwise.
     */
    public static final Pair unsupportedTagReason(String[] techList) {
        if (ArraysKt.contains(techList, "android.nfc.tech.MifareClassic")) {
            return new Pair("UNSUPPORTED", "This is a MIFARE Classic tag: it can be inspected, but not written.");
        }
        if (ArraysKt.contains(techList, "android.nfc.tech.IsoDep")) {
            return new Pair("UNSUPPORTED_TYPE4", "This is an ISO 14443-4 (NFC Forum Type 4) tag, such as NTAG 424 DNA or DESFire: it can be inspected, but not written.");
        }
        if (ArraysKt.contains(techList, "android.nfc.tech.NfcV")) {
            return new Pair("UNSUPPORTED_TYPE5", "This is an ISO 15693 (NFC Forum Type 5) tag, such as ICODE: it can be inspected, but not written.");
        }
        if (!ArraysKt.contains(techList, "android.nfc.tech.NfcA") && (ArraysKt.contains(techList, "android.nfc.tech.NfcB") || ArraysKt.contains(techList, "android.nfc.tech.NfcF"))) {
            return new Pair("UNSUPPORTED", "This is a FeliCa or ISO 14443-B tag: it can be inspected, but not written.");
        }
        return null;
    }
}
