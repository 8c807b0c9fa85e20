// Stand-in for a physical tag in the phone's NFC field (NTAG21x and kin, or another kind), reached through the NFC service's INfcTag binder.
package host;

import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.os.Bundle;

import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

/** An NTAG21x-like tag (datasheet command set on its memory) or a tag of another kind, listed by technologies only. */
public final class NtagTag extends INfcTag.Stub {
    // name; GET_VERSION (vendor byte taken from uid[0]); pages; CFG0 page (0: none); CC size byte
    private static final String[] CHIPS = {
        "NTAG210;0004040101000B03;20;16;06", "NTAG212;0004040101000E03;41;37;10",
        "NTAG213;0004040201000F03;45;41;12", "NTAG215;0004040201001103;135;131;3E",
        "NTAG216;0004040201001303;231;227;6D", "NTAG213 TT;0004040402000F03;45;41;12",
        "NTAG I2C 1k;0004040502011303;231;0;6D", "NTAG I2C 2k;0004040502011503;485;0;EA",
        "MIFARE Ultralight EV1 (MF0UL11);0004030101000B03;20;16;06",
        "MIFARE Ultralight EV1 (MF0UL21);0004030101000E03;41;37;10"};

    private final byte[] uid;
    private final int[] techs;
    private final int sak;
    private final byte[] version;
    private final byte[] mem;
    private final int pages;
    private final int cfg0;
    private final boolean ntag;
    private final boolean hasCounter;
    private Tag current;
    private int cookie;
    private boolean present;
    private boolean auth;
    private boolean counted;
    private int fails;
    private int counter;
    private int timeout = 618;

    private NtagTag(byte[] uid, int[] techs, int sak, String chip) {
        this.uid = uid;
        this.techs = techs;
        this.sak = sak;
        if (chip == null) {
            version = mem = null;
            pages = cfg0 = 0;
            ntag = hasCounter = false;
            return;
        }
        String[] f = Arrays.stream(CHIPS).filter(c -> c.startsWith(chip + ";")).findFirst().orElseThrow().split(";");
        version = HexFormat.of().parseHex(f[1]);
        version[1] = uid[0];
        pages = Integer.parseInt(f[2]);
        cfg0 = Integer.parseInt(f[3]);
        ntag = cfg0 != 0 && version[2] == 4;
        hasCounter = ntag && version[6] >= 0x0F;
        mem = new byte[pages * 4];
        System.arraycopy(uid, 0, mem, 0, 3);
        mem[3] = (byte) (0x88 ^ uid[0] ^ uid[1] ^ uid[2]);
        System.arraycopy(uid, 3, mem, 4, 4);
        mem[8] = (byte) (uid[3] ^ uid[4] ^ uid[5] ^ uid[6]);
        mem[9] = 0x48;
        System.arraycopy(new byte[] {(byte) 0xE1, 0x10, (byte) Integer.parseInt(f[4], 16), 0, 3, 0, (byte) 0xFE}, 0, mem, 12, 7);
        if (cfg0 != 0) {
            mem[cfg0 * 4] = 4;
            mem[cfg0 * 4 + 3] = (byte) 0xFF;
            Arrays.fill(mem, cfg0 * 4 + 8, cfg0 * 4 + 12, (byte) 0xFF);
        }
    }

    /** A tag of a chip ChipTable lists, by its name there; a uid[0] other than 0x04 makes a non-NXP copy. */
    public static NtagTag create(String chip, byte[] uid) {
        return new NtagTag(uid, new int[] {1, 9}, 0, chip);
    }

    /** A tag of another kind: "MifareClassic", "IsoDep", "NfcV", "NfcB" or "NfcF". */
    public static NtagTag other(String kind, byte[] uid) {
        int i = List.of("MifareClassic", "IsoDep", "NfcV", "NfcB", "NfcF").indexOf(kind);
        int[][] techs = {{1, 8, 7}, {1, 3}, {5}, {2}, {4}};
        return new NtagTag(uid, techs[i], new int[] {8, 0x20, 0, 0, 0}[i], null);
    }

    /** The tag enters the field: a fresh android.nfc.Tag as the NFC service hands it to a reader callback. */
    public synchronized Tag tag() {
        cookie++;
        present = true;
        auth = counted = false;
        Bundle[] extras = new Bundle[techs.length];
        for (int i = 0; i < techs.length; i++) {
            extras[i] = new Bundle();
        }
        if (techs[0] == 1) {
            extras[0].putShort("sak", (short) sak);
            extras[0].putByteArray("atqa", new byte[] {(byte) (sak == 8 ? 4 : 0x44), 0});
        }
        // Robolectric's ShadowBasicTagTechnology connects without asking the service, so the tag starts out connected;
        // a connect that does reach the service clears this first.
        current = new Tag(uid, techs, extras, cookie, cookie, this);
        current.setConnectedTechnology(techs[0]);
        return current;
    }

    /** The tag leaves the field. */
    public synchronized void remove() {
        present = false;
    }

    /** The tag's memory, live (null for tags of other kinds). */
    public byte[] memory() {
        return mem;
    }

    private boolean locked(int page) {
        return cfg0 != 0 && !auth && page >= (mem[cfg0 * 4 + 3] & 0xFF);
    }

    private boolean readable(int page) {
        return !locked(page) || (mem[cfg0 * 4 + 4] & 0x80) == 0;
    }

    // Memory as READ sees it: PWD and PACK read as zero, the UID/counter mirror laid over the user pages.
    private byte[] view() {
        byte[] v = mem.clone();
        if (cfg0 == 0) {
            return v;
        }
        Arrays.fill(v, cfg0 * 4 + 8, cfg0 * 4 + 16, (byte) 0);
        int conf = (mem[cfg0 * 4] & 0xFF) >> 6;
        int at = (mem[cfg0 * 4 + 2] & 0xFF) * 4 + (mem[cfg0 * 4] >> 4 & 3);
        String cnt = hasCounter && (mem[cfg0 * 4 + 4] & 0x10) != 0 ? String.format("%06X", counter) : "";
        String m = conf == 1 ? HexFormat.of().withUpperCase().formatHex(uid) : conf == 2 ? cnt
            : conf == 3 ? HexFormat.of().withUpperCase().formatHex(uid) + "x" + cnt : "";
        if (ntag && at >= 16 && at + m.length() <= (cfg0 - 1) * 4) {
            System.arraycopy(m.getBytes(), 0, v, at, m.length());
        }
        return v;
    }

    private void count() {
        if (hasCounter && !counted && (mem[cfg0 * 4 + 4] & 0x10) != 0) {
            // Wraps back to zero past 0xFFFFFF here, whereas a real NTAG21x counter stays at
            // 0xFFFFFF once it gets there.
            counter = counter + 1 & 0xFFFFFF;
        }
        counted = true;
    }

    // One NTAG command; null is a NAK.
    private byte[] command(byte[] d) {
        int p = d.length > 1 ? d[1] & 0xFF : -1;
        if (p < 0 && d[0] != 0x60) {
            return null;
        }
        switch (d[0] & 0xFF) {
            case 0x60:
                return version.clone();
            case 0x30:
                if (p >= pages || !readable(p)) {
                    return null;
                }
                count();
                byte[] v = view();
                byte[] out = new byte[16];
                for (int i = 0; i < 4; i++) {
                    int q = (p + i) % pages;
                    if (readable(q)) {
                        System.arraycopy(v, q * 4, out, i * 4, 4);
                    }
                }
                return out;
            case 0x3A:
                int end = d.length > 2 ? d[2] & 0xFF : -1;
                if (p > end || end >= pages) {
                    return null;
                }
                for (int q = p; q <= end; q++) {
                    if (!readable(q)) {
                        return null;
                    }
                }
                count();
                return Arrays.copyOfRange(view(), p * 4, end * 4 + 4);
            case 0xA2:
                int lockBits = (mem[10] & 0xFF) | (mem[11] & 0xFF) << 8;
                boolean cfgLocked = cfg0 != 0 && (mem[cfg0 * 4 + 4] & 0x40) != 0 && (p == cfg0 || p == cfg0 + 1);
                // Only the static lock bits in page 2 are checked, so pages above 15 stay writable
                // here even where a real NTAG21x's dynamic lock bytes would lock them.
                if (d.length != 6 || p < 2 || p >= pages || locked(p) || cfgLocked || p > 2 && p < 16 && (lockBits >> p & 1) != 0) {
                    return null;
                }
                for (int i = p == 2 ? 2 : 0; i < 4; i++) {
                    mem[p * 4 + i] = (byte) (p < 4 ? mem[p * 4 + i] | d[2 + i] : d[2 + i]);
                }
                return new byte[] {0x0A};
            case 0x1B:
                int lim = cfg0 == 0 ? 0 : mem[cfg0 * 4 + 4] & 7;
                if (cfg0 == 0 || d.length != 5 || lim != 0 && fails >= 1 << lim) {
                    return null;
                }
                if (!Arrays.equals(d, 1, 5, mem, cfg0 * 4 + 8, cfg0 * 4 + 12)) {
                    fails++;
                    return null;
                }
                auth = true;
                fails = 0;
                return Arrays.copyOfRange(mem, cfg0 * 4 + 12, cfg0 * 4 + 14);
            case 0x39:
                if (!hasCounter || p != 2 || !auth && (mem[cfg0 * 4 + 4] & 0x08) != 0) {
                    return null;
                }
                return new byte[] {(byte) counter, (byte) (counter >> 8), (byte) (counter >> 16)};
            // Any other command is a NAK here, including READ_SIG and COMPATIBILITY_WRITE, which a
            // real NTAG21x answers.
            default:
                return null;
        }
    }

    private boolean has(int tech) {
        return Arrays.stream(techs).anyMatch(t -> t == tech);
    }

    @Override
    public synchronized int connect(int handle, int tech) {
        if (!present || handle != cookie) {
            return -5;
        }
        if (!has(tech)) {
            return -21;
        }
        auth = false;
        current.setTechnologyDisconnected();
        return 0;
    }

    @Override
    public synchronized int reconnect(int handle) {
        auth = false;
        return present && handle == cookie ? 0 : -5;
    }

    @Override
    public synchronized TransceiveResult transceive(int handle, byte[] data, boolean raw) {
        if (!present || handle != cookie) {
            return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
        }
        byte[] answer = mem == null || data.length == 0 ? null : command(data);
        if (answer == null) {
            // A NAK sends the tag back to idle, unauthenticated; the service reports it as a failed transceive.
            auth = false;
            // A real tag in idle after a NAK ignores commands until the reader reactivates it, but
            // this one keeps answering the next transceive.
            return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
        }
        return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, answer);
    }

    @Override
    public synchronized boolean isPresent(int handle) {
        return present && handle == cookie;
    }

    @Override
    public synchronized boolean isTagUpToDate(long c) {
        return c == cookie;
    }

    @Override
    public int setTimeout(int tech, int ms) {
        timeout = ms;
        return 0;
    }

    @Override
    public int getTimeout(int tech) {
        return timeout;
    }

    @Override
    public void resetTimeouts() {
        timeout = 618;
    }

    @Override
    public int getMaxTransceiveLength(int tech) {
        return 253;
    }

    @Override
    public int[] getTechList(int handle) {
        return techs;
    }

    @Override
    public boolean isNdef(int handle) {
        return false;
    }

    @Override
    public NdefMessage ndefRead(int handle) {
        return null;
    }

    @Override
    public int ndefWrite(int handle, NdefMessage msg) {
        return -1;
    }

    @Override
    public int ndefMakeReadOnly(int handle) {
        return -1;
    }

    @Override
    public boolean ndefIsWritable(int handle) {
        return false;
    }

    @Override
    public int formatNdef(int handle, byte[] key) {
        return -1;
    }

    @Override
    public Tag rediscover(int handle) {
        return null;
    }

    @Override
    public boolean canMakeReadOnly(int type) {
        return false;
    }

    @Override
    public boolean getExtendedLengthApdusSupported() {
        return false;
    }
}
