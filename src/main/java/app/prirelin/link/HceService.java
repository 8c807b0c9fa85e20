/*
 * Answers a reader's APDUs over host card emulation, serving HceState.bytes as a file prefixed by
 * a two-byte length, alongside ApduHandler.ccFileCommand. A reader must select the AID, which is
 * accepted only while bytes are loaded, then select file 0xE103 or 0xE104, then read. The single
 * apduHandler keeps that progress between calls, and onDeactivated clears it. The first read into
 * the message body runs HceState.onChanged through ChangeNotifier.
 */
package app.prirelin.link;

import android.content.Context;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class HceService extends HostApduService {

    public final ApduHandler apduHandler = new ApduHandler();

    /** Restore the persisted bytes so a freshly started service can answer right away. */
    @Override
    public final void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        HceState.restore(applicationContext);
    }

    /** Drop guard state so the next reader must re-select the AID. */
    @Override
    public final void onDeactivated(int reason) {
        ApduHandler apduHandler = this.apduHandler;
        apduHandler.authenticated = false;
        apduHandler.selectedPage = null;
    }

    @Override
    public final byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        Intrinsics.checkNotNullParameter(commandApdu, "commandApdu");
        ApduHandler apduHandler = this.apduHandler;
        // response is wrong parameters and response2 is instruction not supported; response3 below
        // is file not found. Commands shorter than 4 bytes get response2.
        byte[] response = ApduHandler.swWrongParameters;
        apduHandler.getClass();
        byte[] response2 = ApduHandler.swInstructionNotSupported;
        if (commandApdu.length < 4) {
            return response2;
        }
        int ins = commandApdu[1] & 255;
        int p1 = commandApdu[2] & 255;
        int p2 = commandApdu[3] & 255;
        // Instruction 164 (0xA4) takes the selection path at the bottom and 176 (0xB0) reads. 214
        // (0xD6) always gets swSecurityNotSatisfied, and any other instruction gets response2.
        if (ins != 164) {
            if (ins != 176) {
                return ins != 214 ? response2 : ApduHandler.swSecurityNotSatisfied;
            }
            // READ BINARY: 57603 (0xE103) is the capability container, 57604 (0xE104) the NDEF file.
            int offset = p1 << 8 | p2;
            byte[] notSelected = ApduHandler.swConditionsNotSatisfied;
            Integer selected = apduHandler.selectedPage;
            byte[] file;
            // A read needs a prior file selection. With none, or with the NDEF file chosen while
            // HceState.bytes is null, the reply is swConditionsNotSatisfied.
            if (selected == null || selected.intValue() != 57603) {
                if (selected == null || selected.intValue() != 57604) {
                    return notSelected;
                }
                byte[] ndef = HceState.bytes;
                if (ndef == null) {
                    return notSelected;
                }
                // Two-byte big-endian length, then the message.
                file = ArraysKt.plus(new byte[]{(byte) (ndef.length >> 8), (byte) (ndef.length & 0xff)}, ndef);
            } else {
                file = ApduHandler.ccFileCommand;
            }
            // An offset equal to the file length is accepted and returns just swOk; a larger
            // offset is wrong parameters.
            if (offset > file.length) {
                return response;
            }
            // The last byte is taken as Le, with 0 or a 4-byte command meaning 256. For example, a
            // 12-byte file read at offset 2 with Le 0x0A ends at 12.
            int le = 256;
            if (commandApdu.length >= 5) {
                int last = commandApdu[commandApdu.length - 1] & 255;
                if (last != 0) {
                    le = last;
                }
            }
            int end = Math.min(file.length, le + offset);
            Integer current = apduHandler.selectedPage;
            // The first read reaching past the NDEF length bytes notifies the listener once per selection.
            if (current != null && current.intValue() == 57604 && end > 2 && !apduHandler.writeEnabled) {
                // writeEnabled serves as the once-per-selection flag, and the AID selection clears
                // it. A read of offset 0 with Le 2 fetches only the length and does not notify; a
                // later read ending past byte 2 does.
                apduHandler.writeEnabled = true;
                ChangeNotifier.INSTANCE.invoke();
            }
            return ArraysKt.plus(ArraysKt.copyOfRange(file, offset, end), ApduHandler.swOk);
        }
        byte[] response3 = ApduHandler.swFileNotFound;
        // Selection needs Lc at index 4 and that many data bytes after it; a shorter command gets
        // response.
        if (commandApdu.length < 5) {
            return response;
        }
        int lc = commandApdu[4] & 255;
        if (commandApdu.length < lc + 5) {
            return response;
        }
        byte[] data = ArraysKt.copyOfRange(commandApdu, 5, lc + 5);
        if (p1 != 0) {
            if (p1 != 4) return response;
            // P1 4 selects by AID. Only an exact match with selectAidCommand while bytes are
            // loaded authenticates, and it clears any file selection.
            if (!Arrays.equals(data, ApduHandler.selectAidCommand) || HceState.bytes == null) return response3;
            apduHandler.authenticated = true;
            apduHandler.selectedPage = null;
            apduHandler.writeEnabled = false;
            return ApduHandler.swOk;
        }
        // P1 0 selects a file by a two-byte id, only after the AID and only for 57603 or 57604.
        // For example, data 0xE1 0x04 gives 57604.
        if (!apduHandler.authenticated || lc != 2) return response3;
        int page = (data[0] & 255) << 8 | (data[1] & 255);
        if (page != 57603) {
            if (page == 57604) {
                apduHandler.selectedPage = Integer.valueOf(page);
                return ApduHandler.swOk;
            }
            return response3;
        } else {
            apduHandler.selectedPage = Integer.valueOf(page);
            return ApduHandler.swOk;
        }
    }
}
