/*
 * Exercises the NFC reader calls against a simulated NTAG tag whose memory the tests read and
 * change directly through phone.tag. Lines such as "tag <uid> <type>" and "untag" put a tag in or
 * out of the field; each discovered tag gets a handle, t0 for the first, that later calls name.
 * Memory is addressed in four-byte pages, so mem(page, n) copies n bytes from offset page * 4.
 * up() turns NFC on and starts a session with a 60000 ms presence check, and a test that needs
 * quick loss detection starts the session again with a shorter one.
 */
package app.prirelin.link;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.NfcAdapter;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;
import start.Phone;

@RunWith(RobolectricTestRunner.class)
public class NfcReaderTest {
    // One text record "enhi": D1 01 05 54 02 65 6E 68 69
    private static final String RECORDS = "\"records\":[{\"format\":1,\"kind\":[84],\"payload\":[2,101,110,104,105]}]";
    /**
     * What writeNdef should leave from page 4: twelve bytes, three pages.
     */
    private static final byte[] TLV = Phone.hex("0309D101055402656E6869FE");
    private Phone phone;

    @Before
    public void up() throws Exception {
        phone = new Phone(line -> {}, null);
        phone.line("nfc on");
        assertTrue(phone.call("startSession", "{\"presenceCheckMs\":60000}").getJSONObject("payload")
                .getBoolean("active"));
    }

    @After
    public void down() {
        phone.close();
    }

    private String tag(String line) throws Exception {
        // The listener goes in before the tag line so the discovery event is caught; returns the
        // new tag's handle.
        long channel = phone.listen("vibeout-nfc", "tagDiscovered");
        phone.line(line);
        return phone.event(channel, 3000).getString("handle");
    }

    private ShadowNfcAdapter adapter() {
        return shadowOf(NfcAdapter.getDefaultAdapter(phone.activity));
    }

    private byte[] mem(int page, int n) {
        // For example mem(4, 12) copies bytes 16 to 27.
        return Arrays.copyOfRange(phone.tag.memory(), page * 4, page * 4 + n);
    }

    @Test
    public void sessionReportsTagsAndDropsOnesThatLeft() throws Exception {
        // Restarted with 40 ms presence checks so a removed tag is reported lost within the 3000
        // ms wait.
        phone.call("startSession", "{\"presenceCheckMs\":40}");
        assertTrue(adapter().isInReaderMode());
        long found = phone.listen("vibeout-nfc", "tagDiscovered");
        long lost = phone.listen("vibeout-nfc", "tagLost");
        phone.line("tag 04A1B2C3D4E5F6 NTAG215");
        JSONObject info = phone.event(found, 3000);
        assertEquals("t0", info.getString("handle"));
        assertEquals("04A1B2C3D4E5F6", info.getString("id"));
        assertEquals("[\"NfcA\",\"MifareUltralight\"]", info.getJSONArray("techs").toString());
        // A tag still in the field isn't reported lost within 400 ms.
        assertNull("present tag kept", phone.event(lost, 400));
        phone.line("untag");
        assertEquals("t0", phone.event(lost, 3000).getString("handle"));
        phone.ok("endSession", "{}");
        assertFalse(adapter().isInReaderMode());
    }

    @Test
    public void readerPausesResumesAndFollowsTheNfcSwitch() throws Exception {
        // Pausing and resuming switch reader mode off and on within the session.
        phone.ok("pauseReader", "{}");
        assertFalse(adapter().isInReaderMode());
        assertTrue(phone.ok("resumeReader", "{}").getBoolean("active"));
        assertTrue(adapter().isInReaderMode());
        phone.ok("openNfcSettings", "{}");
        assertEquals("android.settings.NFC_SETTINGS", shadowOf(phone.activity).getNextStartedActivity().getAction());
        // Even after a pause made while NFC is off, switching NFC on brings reader mode back.
        phone.line("nfc off");
        phone.ok("pauseReader", "{}");
        phone.line("nfc on");
        assertTrue("reader mode back on", adapter().isInReaderMode());
    }

    @Test
    public void identifyNamesNxpChipsCopiesAndUnknownAnswers() throws Exception {
        JSONObject nxp = phone.ok("identify", "{\"handle\":\"" + tag("tag 04A1B2C3D4E5F6 NTAG215") + "\"}");
        // A UID starting with 04 gives vendor NXP and the full NTAG215 layout: 135 pages, 504 user
        // bytes, config from page 131.
        assertEquals("{\"known\":true,\"name\":\"NTAG215\",\"vendor\":\"NXP\",\"totalPages\":135,\"userBytes\":504,"
                + "\"cfg0Page\":131,\"hasSignature\":true,\"hasCounter\":true}", nxp.toString());
        JSONObject copy = phone.ok("identify", "{\"handle\":\"" + tag("tag 53A1B2C3D4E5F6 NTAG213") + "\"}");
        // The same kind of chip with a UID starting 53 is named NTAG213-compatible, its vendor is
        // that byte in hex, and no signature is claimed.
        assertEquals("NTAG213-compatible", copy.getString("name"));
        assertEquals("0x53", copy.getString("vendor"));
        assertFalse(copy.getBoolean("hasSignature"));
        String h = tag("tag 04A1B2C3D4E5F6 NTAG210");
        // Reflection changes byte 6 of the emulated tag's version answer so no known chip matches;
        // the name then lists all eight version bytes.
        java.lang.reflect.Field version = host.NtagTag.class.getDeclaredField("version");
        version.setAccessible(true);
        ((byte[]) version.get(phone.tag))[6] = 0x7F;
        JSONObject unknown = phone.ok("identify", "{\"handle\":\"" + h + "\"}");
        assertEquals("{\"known\":false,\"name\":\"Unknown (00 04 04 01 01 00 7F 03)\"}", unknown.toString());
    }

    @Test
    public void transceivePassesRawBytesOverNfcAOnly() throws Exception {
        String h = tag("tag 04A1B2C3D4E5F6 NTAG213");
        // Returns 16 bytes, four pages from page 0; the first three are the UID bytes 04 A1 B2 in
        // decimal.
        JSONObject read = phone.ok("transceive", "{\"handle\":\"" + h + "\",\"tech\":\"NfcA\",\"bytes\":[48,0],\"timeoutMs\":300}");
        assertEquals(16, read.getJSONArray("bytes").length());
        assertTrue(read.toString(), read.getJSONArray("bytes").toString().startsWith("[4,161,178,159,"));
        // Only NfcA passes raw bytes; IsoDep is refused with UNSUPPORTED.
        assertEquals("UNSUPPORTED", phone.error("transceive", "{\"handle\":\"" + h + "\",\"tech\":\"IsoDep\",\"bytes\":[0]}")
                .getString("code"));
    }

    @Test
    public void writeNdefWritesTlvFromPage4() throws Exception {
        String h = tag("tag 04A1B2C3D4E5F6 NTAG213");
        JSONObject written = phone.ok("writeNdef", "{\"handle\":\"" + h + "\"," + RECORDS + ",\"verify\":true}");
        // The nine-byte message fills three pages from page 4 and is read back because verify is
        // set.
        assertEquals("{\"bytes\":9,\"pages\":3,\"verified\":true}", written.toString());
        assertArrayEquals(TLV, mem(4, 12));
        // pages from 4 protected by password 01020304: writing needs PWD_AUTH first
        byte[] m = phone.tag.memory();
        m[41 * 4 + 3] = 4;
        System.arraycopy(new byte[] {1, 2, 3, 4}, 0, m, 43 * 4, 4);
        // Clears bytes 16 to 27, pages 4 to 6, so the successful write below is seen to rewrite
        // them.
        Arrays.fill(m, 16, 28, (byte) 0);
        // With protection on, a write without pwd fails as IO, a wrong pwd gives AUTH_FAILED, and
        // the right one writes the TLV again.
        assertEquals("IO", phone.error("writeNdef", "{\"handle\":\"" + h + "\"," + RECORDS + "}").getString("code"));
        assertEquals("AUTH_FAILED", phone.error("writeNdef", "{\"handle\":\"" + h + "\"," + RECORDS + ",\"pwd\":[9,9,9,9]}")
                .getString("code"));
        phone.ok("writeNdef", "{\"handle\":\"" + h + "\"," + RECORDS + ",\"pwd\":[1,2,3,4]}");
        assertArrayEquals(TLV, mem(4, 12));
        h = tag("tag 04A1B2C3D4E5F6 NTAG210");
        String big = "\"records\":[{\"format\":1,\"kind\":[84],\"payload\":[" + "65,".repeat(50) + "65]}]";
        // Fifty-one payload bytes don't fit on an NTAG210, giving TOO_LARGE.
        assertEquals("TOO_LARGE", phone.error("writeNdef", "{\"handle\":\"" + h + "\"," + big + "}").getString("code"));
        h = tag("tag-other MifareClassic 11223344");
        // A MifareClassic tag gets UNSUPPORTED from writeNdef.
        assertEquals("UNSUPPORTED", phone.error("writeNdef", "{\"handle\":\"" + h + "\"," + RECORDS + "}")
                .getString("code"));
    }

    @Test
    public void authenticateAnswersPackOrRefuses() throws Exception {
        String h = tag("tag 04A1B2C3D4E5F6 NTAG215");
        // Page 134 of the NTAG215 holds the two bytes returned as pack after a successful
        // authenticate.
        phone.tag.memory()[134 * 4] = (byte) 0xAB;
        phone.tag.memory()[134 * 4 + 1] = (byte) 0xCD;
        // The emulated tag accepts the all-ones password and answers with those bytes, AB CD as
        // 171 and 205.
        assertEquals("[171,205]", phone.ok("authenticate", "{\"handle\":\"" + h + "\",\"pwd\":[255,255,255,255]}")
                .getJSONArray("pack").toString());
        assertEquals("AUTH_FAILED", phone.error("authenticate", "{\"handle\":\"" + h + "\",\"pwd\":[1,2,3,4]}")
                .getString("code"));
    }

    @Test
    public void setPasswordWritesConfigPages() throws Exception {
        String h = tag("tag 04A1B2C3D4E5F6 NTAG213");
        phone.ok("setPassword", "{\"handle\":\"" + h + "\",\"pwd\":[1,2,3,4],\"pack\":[171,205],\"auth0\":4,"
                + "\"protectReads\":true,\"authLimit\":3}");
        // The 16 bytes from page 41 follow the inputs: auth0 4 at byte 3, 0x83 at byte 4 as read
        // protection 0x80 plus authLimit 3, pwd 01020304 at bytes 8 to 11 and pack ABCD at bytes
        // 12 and 13.
        assertArrayEquals(Phone.hex("040000048300000001020304ABCD0000"), mem(41, 16));
        String again = "{\"handle\":\"" + h + "\",\"pwd\":[5,6,7,8],\"pack\":[1,2],\"auth0\":16,\"authLimit\":0";
        // Once a password is set, changing it fails unless currentPwd is given.
        assertFalse(phone.call("setPassword", again + "}").getBoolean("ok"));
        phone.ok("setPassword", again + ",\"currentPwd\":[1,2,3,4]}");
        // The new values land in the same places: auth0 16 as 0x10, byte 4 zero for no read
        // protection and authLimit 0, pwd 05060708 and pack 0102.
        assertArrayEquals(Phone.hex("04000010000000000506070801020000"), mem(41, 16));
    }

    @Test
    public void setMirrorSetsUidAndCounterMirror() throws Exception {
        String h = tag("tag 04A1B2C3D4E5F6 NTAG213");
        phone.ok("setMirror", "{\"handle\":\"" + h + "\",\"uid\":true,\"page\":8,\"byte\":2,\"counter\":true}");
        // The mirror settings fill the first five config bytes from page 41, and page 8 then reads
        // with the UID in ASCII from byte 2: 48, 52, 65, 49 spell 04A1.
        assertArrayEquals(Phone.hex("E40008FF10"), mem(41, 5));
        JSONObject read = phone.ok("transceive", "{\"handle\":\"" + h + "\",\"bytes\":[48,8]}");
        assertTrue(read.toString(), read.getJSONArray("bytes").toString().startsWith("[0,0,48,52,65,49,"));
        h = tag("tag 04A1B2C3D4E5F6 NTAG210");
        phone.ok("setMirror", "{\"handle\":\"" + h + "\",\"uid\":true,\"page\":5,\"byte\":1,\"counter\":true}");
        // On an NTAG210 the same settings land at page 16 instead, with page 5 in byte 2.
        assertArrayEquals(Phone.hex("540005FF00"), mem(16, 5));
    }

    @Test
    public void probeSamplesLinkUntilTagLeaves() throws Exception {
        String h = tag("tag 04A1B2C3D4E5F6 NTAG213");
        long samples = phone.listen("vibeout-nfc", "linkSample");
        long lost = phone.listen("vibeout-nfc", "tagLost");
        // Twenty samples a second, each a linkSample event for this handle.
        phone.ok("startProbe", "{\"handle\":\"" + h + "\",\"hz\":20}");
        JSONObject first = phone.event(samples, 3000);
        assertEquals(h, first.getString("handle"));
        assertTrue(first.getBoolean("ok"));
        phone.ok("stopProbe", "{\"handle\":\"" + h + "\"}");
        // Counting starts after 150 ms, and the following 300 ms must add no samples.
        phone.line("wait 150");
        int n = phone.events(samples, 0).size();
        phone.line("wait 300");
        assertEquals("no samples after stopProbe", n, phone.events(samples, 0).size());
        phone.ok("startProbe", "{\"handle\":\"" + h + "\",\"hz\":20}");
        phone.line("untag");
        assertEquals(h, phone.event(lost, 3000).getString("handle"));
        List<JSONObject> all = phone.events(samples, 0);
        // The last sample before the loss is a failed one, and the handle is gone afterwards.
        assertFalse(all.get(all.size() - 1).getBoolean("ok"));
        assertEquals("UNKNOWN_HANDLE", phone.error("startProbe", "{\"handle\":\"" + h + "\"}").getString("code"));
    }

    @Test
    public void releaseTagAndErrorCodes() throws Exception {
        String h = tag("tag 04A1B2C3D4E5F6 NTAG213");
        long lost = phone.listen("vibeout-nfc", "tagLost");
        // Releasing a tag reports it lost at once and forgets its handle.
        phone.ok("releaseTag", "{\"handle\":\"" + h + "\"}");
        assertEquals(h, phone.event(lost, 3000).getString("handle"));
        assertEquals("UNKNOWN_HANDLE", phone.error("identify", "{\"handle\":\"" + h + "\"}").getString("code"));
        h = tag("tag 04A1B2C3D4E5F6 NTAG213");
        phone.ok("identify", "{\"handle\":\"" + h + "\"}");
        phone.line("untag");
        // With the 60000 ms presence check the handle is still known after untag, so the call
        // fails as TAG_LOST rather than UNKNOWN_HANDLE.
        assertEquals("TAG_LOST", phone.error("identify", "{\"handle\":\"" + h + "\"}").getString("code"));
    }
}
