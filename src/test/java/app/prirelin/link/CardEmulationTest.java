/*
 * Drives the plugin's host card emulation through a simulated phone: a message is staged,
 * emulation is started and stopped, and APDUs sent as hex with the "apdu" line come back as hex
 * responses. Each test builds a fresh Phone in up() and closes it in down(), and reads the plugin
 * instance from the registry only after the Phone exists. The staged bytes live in the static
 * HceState.bytes, which up() clears and which a "restart" line reloads from saved state.
 */
package app.prirelin.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.nfc.cardemulation.CardEmulation;
import android.view.WindowManager;
import app.tauri.plugin.PluginManager;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCardEmulation;
import start.Phone;

@RunWith(RobolectricTestRunner.class)
public class CardEmulationTest {
    /**
     * One text record whose encoded message is nine bytes long; stageEmulation and startEmulation
     * both report that count.
     */
    private static final String STAGE = "{\"records\":[{\"format\":1,\"kind\":[84],\"id\":[],\"payload\":[2,101,110,104,105]}]}";
    private Phone phone;
    private VibeoutNfcPlugin plugin;

    @Before
    public void up() {
        // The staged message is static, so it is cleared here to keep one test's staging from
        // reaching the next.
        HceState.bytes = null;
        phone = new Phone(line -> {}, null);
        // Looked up after the Phone is built; the cast exposes fields such as readerModeActive and
        // hceComponent to the tests.
        plugin = (VibeoutNfcPlugin) PluginManager.plugins.get("vibeout-nfc").instance;
    }

    @After
    public void down() {
        phone.close();
    }

    private String apdu(String hex) throws Exception {
        return phone.run("apdu " + hex).getString("response");
    }

    private List<String> aids() {
        // Gives null once the service has no AIDs registered, which the stop check relies on.
        return plugin.cardEmulation.getAidsForService(plugin.hceComponent, CardEmulation.CATEGORY_OTHER);
    }

    private int flags() {
        // Non-zero only while the activity window holds the keep-screen-on flag.
        return phone.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    @Test
    public void startAndStopEmulation() throws Exception {
        assertEquals(9, phone.call("vibeout-nfc|stageEmulation", STAGE).getJSONObject("payload").getInt("bytes"));
        // Set by hand so the test can see startEmulation turn reader mode off.
        plugin.readerModeActive = true;
        JSONObject on = phone.call("vibeout-nfc|startEmulation", "{}");
        assertEquals(9, on.getJSONObject("payload").getInt("bytes"));
        assertFalse(plugin.readerModeActive);
        assertEquals(plugin.hceComponent, ShadowCardEmulation.getPreferredService());
        assertEquals(List.of("D2760000850101"), aids());
        assertTrue(flags() != 0);
        // With no active session, stopping clears the preferred service, the AIDs and the screen
        // flag, and leaves reader mode off.
        assertTrue(phone.call("vibeout-nfc|stopEmulation", "{}").getBoolean("ok"));
        assertNull(ShadowCardEmulation.getPreferredService());
        assertNull(aids());
        assertEquals(0, flags());
        assertFalse(plugin.readerModeActive);
    }

    @Test
    public void stopResumesReaderModeOnlyInSession() throws Exception {
        phone.line("nfc on");
        // With NFC on and a session marked active, stopping emulation turns reader mode back on.
        plugin.sessionActive = true;
        phone.call("vibeout-nfc|startEmulation", "{}");
        phone.call("vibeout-nfc|stopEmulation", "{}");
        assertTrue(plugin.readerModeActive);
    }

    @Test
    public void emulatedTagAnswers() throws Exception {
        // Registered before any reads so the single hceRead event can be awaited later.
        long ch = phone.listen("vibeout-nfc", "hceRead");
        String aid = "00A4040007D276000085010100";
        // Selecting the registered AID fails while nothing is staged.
        assertEquals("6A82", apdu(aid));
        phone.call("vibeout-nfc|stageEmulation", STAGE);
        // Even once a message is staged, these commands are refused, and file E103 can't be
        // selected until the AID has been.
        assertEquals("6D00", apdu("00A4"));
        assertEquals("6D00", apdu("00CA0000"));
        assertEquals("6982", apdu("00D6000001AA"));
        assertEquals("6A82", apdu("00A4000C02E103"));
        assertEquals("9000", apdu(aid));
        // A read right after the AID select, before any file select, is refused.
        assertEquals("6985", apdu("00B0000002"));
        assertEquals("9000", apdu("00A4000C02E103"));
        assertEquals("0F20009000", apdu("00B0000103"));
        assertEquals("9000", apdu("00A4000C02E104"));
        // The first two bytes of file E104 hold the message length, 0009 for the nine staged
        // bytes.
        assertEquals("00099000", apdu("00B0000002"));
        // Reading only the length emits no hceRead, so this 100 ms wait returns null.
        assertNull(phone.event(ch, 100));
        // Offset 2 with length 0x0F gives the nine message bytes plus 9000; this read fires
        // hceRead with bytes 9.
        assertEquals("D101055402656E68699000", apdu("00B000020F"));
        assertEquals(9, phone.event(ch, 1000).getInt("bytes"));
        assertEquals("6B00", apdu("00B000FF02"));
        // Once the reader leaves, the selection is forgotten: reads are refused and E104 can't be
        // selected again without the AID.
        phone.line("reader-gone");
        assertEquals("6985", apdu("00B0000002"));
        assertEquals("6A82", apdu("00A4000C02E104"));
    }

    @Test
    public void restartRestoresSavedBytes() throws Exception {
        phone.call("vibeout-nfc|stageEmulation", STAGE);
        // The restart reloads the saved message, giving the nine bytes back.
        phone.line("restart");
        assertEquals(9, HceState.bytes.length);
        HceState.bytes = new byte[]{1};
        // restore leaves an already-set value alone, so the one-byte array is still there
        // afterwards.
        HceState.restore(phone.app);
        assertEquals(1, HceState.bytes.length);
        // Staging no records reports zero and clears the bytes, and that cleared state also
        // survives a restart, so the AID select fails again.
        assertEquals(0, phone.call("vibeout-nfc|stageEmulation", "{\"records\":[]}").getJSONObject("payload").getInt("bytes"));
        assertNull(HceState.bytes);
        phone.line("restart");
        assertNull(HceState.bytes);
        assertEquals("6A82", apdu("00A4040007D276000085010100"));
    }
}
