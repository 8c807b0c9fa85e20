package app.prirelin.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import app.tauri.plugin.PluginManager;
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
    private static final String STAGE = "{\"records\":[{\"format\":1,\"kind\":[84],\"id\":[],\"payload\":[2,101,110,104,105]}]}";
    private Phone phone;
    private VibeoutNfcPlugin plugin;

    @Before
    public void up() {
        HceState.bytes = null;
        phone = new Phone(line -> {}, null);
        plugin = (VibeoutNfcPlugin) PluginManager.c.get("vibeout-nfc").a;
    }

    @After
    public void down() {
        phone.close();
    }

    private String apdu(String hex) throws Exception {
        phone.line("apdu " + hex);
        return new JSONObject(phone.lines.get(phone.lines.size() - 1)).getString("response");
    }

    private int flags() {
        return phone.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    @Test
    public void startAndStopEmulation() throws Exception {
        assertNotNull("card emulation service", plugin.cardEmulation);
        assertEquals(9, phone.call("vibeout-nfc|stageEmulation", STAGE).getJSONObject("payload").getInt("bytes"));
        plugin.readerModeActive = true;
        JSONObject on = phone.call("vibeout-nfc|startEmulation", "{}");
        assertEquals(9, on.getJSONObject("payload").getInt("bytes"));
        assertFalse(plugin.readerModeActive);
        System.out.println("PROBE " + org.robolectric.util.ReflectionHelpers.getField(plugin.cardEmulation, "sService").getClass() + " " + java.util.Arrays.toString(org.robolectric.util.ReflectionHelpers.getField(plugin.cardEmulation, "sService").getClass().getInterfaces()));
        assertEquals(plugin.hceComponent, ShadowCardEmulation.getPreferredService());
        assertEquals(plugin.hceComponent.getClassName(), HceService.class.getName());
        assertTrue(flags() != 0);
        assertTrue(phone.call("vibeout-nfc|stopEmulation", "{}").getBoolean("ok"));
        assertNull(ShadowCardEmulation.getPreferredService());
        assertEquals(0, flags());
        assertFalse(plugin.readerModeActive);
    }
}
