/*
 * Checks the plugin's device-reading calls against a simulated phone whose state is set with text
 * lines such as "wifi", "app", "location" and "contact". phone.ok and phone.error give the payload
 * of a success or a failure; calls that answer only after a later line, such as a location fix or
 * a chosen contact, are started with send and collected with await. Each test gets a fresh Phone,
 * closed afterwards.
 */
package app.prirelin.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Phone;

/** Device reads: clipboard, Wi-Fi, apps, location, contacts and the wallet card. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone(line -> {}, null);
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void readClipboardAnswersTheTextOrNull() throws Exception {
        // With nothing copied yet the answer carries no text value.
        assertTrue(phone.ok("readClipboard", "{}").isNull("text"));
        phone.line("clipboard hello there");
        assertEquals("hello there", phone.ok("readClipboard", "{}").getString("text"));
    }

    @Test
    public void scanWifiKeepsTheStrongestReadingPerNameSortedByLevel() throws Exception {
        // Four readings of three names: Home is seen at -80 and at -50 and only the -50 reading
        // stays, so the list is Home, then Cafe at -60, then Work at -70.
        phone.line("wifi Home -80 [WPA2-PSK-CCMP]");
        phone.line("wifi Cafe -60 [ESS]");
        phone.line("wifi Home -50 [WPA2-PSK-CCMP]");
        phone.line("wifi Work -70 [WPA2-EAP-CCMP]");
        phone.line("wifi-current Home");
        JSONObject r = phone.ok("scanWifi", "{}");
        JSONArray n = r.getJSONArray("networks");
        assertEquals(3, n.length());
        assertEquals("Home", n.getJSONObject(0).getString("ssid"));
        // Security follows the capability string: WPA2-PSK gives wpa2, ESS alone gives open, EAP
        // gives enterprise.
        assertEquals("wpa2", n.getJSONObject(0).getString("security"));
        assertEquals("open", n.getJSONObject(1).getString("security"));
        assertEquals("enterprise", n.getJSONObject(2).getString("security"));
        // Checks that levels never rise along the list; last starts at 4, so the first level must
        // also lie between 0 and 4.
        for (int i = 0, last = 4; i < 3; last = n.getJSONObject(i++).getInt("level")) {
            int level = n.getJSONObject(i).getInt("level");
            assertTrue(level >= 0 && level <= last);
        }
        // current comes from the wifi-current line, apart from the list.
        assertEquals("Home", r.getString("current"));
    }

    @Test
    public void scanWifiReportsWifiOffAndMissingPermission() throws Exception {
        phone.line("deny android.permission.ACCESS_WIFI_STATE");
        // Failures come back as codes; with the permission granted again, Wi-Fi off gives
        // WIFI_OFF.
        assertEquals("PERMISSION_DENIED", phone.error("scanWifi", "{}").getString("code"));
        phone.line("grant android.permission.ACCESS_WIFI_STATE");
        phone.line("wifi-off");
        assertEquals("WIFI_OFF", phone.error("scanWifi", "{}").getString("code"));
    }

    @Test
    public void listAppsListsOtherLauncherAppsOncePerPackageByLabel() throws Exception {
        // Four entries go in: the second org.alpha and this app's own package are dropped, leaving
        // two apps sorted by label, with the label Alpha kept rather than Alpha Two.
        phone.line("app org.zed Zed");
        phone.line("app org.alpha Alpha");
        phone.line("app org.alpha Alpha Two");
        phone.line("app " + phone.app.getPackageName() + " Me");
        JSONArray apps = phone.ok("listApps", "{}").getJSONArray("apps");
        assertEquals(2, apps.length());
        assertEquals("Alpha", apps.getJSONObject(0).getString("label"));
        assertEquals("org.zed", apps.getJSONObject(1).getString("package"));
        // Icons come back as PNG data URIs.
        assertTrue(apps.getJSONObject(0).getString("icon").startsWith("data:image/png;base64,"));
    }

    @Test
    public void getLocationAnswersOneFixOrTimesOut() throws Exception {
        phone.line("grant android.permission.ACCESS_FINE_LOCATION");
        // No location line follows, so once the clock moves 16000 ms ahead the call answers with a
        // failure.
        long none = phone.send("getLocation", "{}");
        phone.line("clock 16000");
        // send returns a callback id, and await watches it and the next one, where the answer to
        // this call arrives.
        JSONObject timeout = phone.await(none, none + 1, 1000);
        assertFalse(timeout.toString(), timeout.getBoolean("ok"));
        long cb = phone.send("getLocation", "{}");
        // Two fixes arrive but only the first is answered: lat is 52.5, and the loop below finds
        // exactly one line in phone.lines addressed to either callback id.
        phone.line("location 52.5 13.4 8");
        phone.line("location 1 2");
        phone.line("clock 16000");
        JSONObject fix = phone.await(cb, cb + 1, 1000);
        assertTrue(fix.toString(), fix.getBoolean("ok"));
        assertEquals(52.5, fix.getJSONObject("payload").getDouble("lat"), 1e-9);
        int answers = 0;
        for (String l : phone.lines) {
            long id = new JSONObject(l).optLong("callback", -1);
            answers += id == cb || id == cb + 1 ? 1 : 0;
        }
        assertEquals(1, answers);
    }

    @Test
    public void pickContactAnswersTheContactOrOneValue() throws Exception {
        // Each round sends one kind and then one line: a full contact, a phone pick, an email
        // pick, and a cancelled pick.
        String[] kinds = {"contact", "phone", "email", "contact"};
        String[] lines = {"contact Ann Lee|+1555,+1666|ann@x.org|Acme|https://ann.example",
            "contact Bob|+1777,+1888|bob@x.org||", "contact Cy|+1999|cy@x.org,c2@x.org||", "cancel"};
        JSONObject[] answers = new JSONObject[4];
        for (int i = 0; i < 4; i++) {
            long c = phone.send("pickContact", "{\"kind\":\"" + kinds[i] + "\"}");
            phone.line(lines[i]);
            answers[i] = phone.await(c, c + 1, 3000);
        }
        JSONObject ann = answers[0].getJSONObject("payload");
        assertEquals("Ann Lee", ann.getString("name"));
        assertEquals("[\"+1555\",\"+1666\"]", ann.getJSONArray("phones").toString());
        assertEquals("ann@x.org", ann.getJSONArray("emails").getString(0));
        assertEquals("Acme", ann.getString("org"));
        assertEquals("https://ann.example", ann.getString("url"));
        JSONObject bob = answers[1].getJSONObject("payload"), cy = answers[2].getJSONObject("payload");
        // For kind phone only the first number comes back and emails is empty; for kind email it
        // is the reverse, with only the first address.
        assertEquals("Bob [\"+1777\"] []", bob.getString("name") + " " + bob.get("phones") + " " + bob.get("emails"));
        assertEquals("Cy [] [\"cy@x.org\"]", cy.getString("name") + " " + cy.get("phones") + " " + cy.get("emails"));
        // A cancelled pick answers with code CANCELLED inside the payload.
        assertEquals("CANCELLED", answers[3].getJSONObject("payload").getString("code"));
    }

    @Test
    public void walletCardIsDrawnAtTheRequestedSizeAndOpensQuickGive() throws Exception {
        // The card is drawn at the 600 by 380 size asked for, with the description string resource
        // and the quick-give action.
        JSONObject card = phone.run("wallet 600 380");
        assertEquals(1, card.getInt("cards"));
        assertEquals(600, card.getInt("width"));
        assertEquals(380, card.getInt("height"));
        assertEquals(phone.app.getString(R.string.wallet_card_description), card.getString("description"));
        assertEquals("app.prirelin.link.action.QUICK_GIVE", card.getString("action"));
    }
}
