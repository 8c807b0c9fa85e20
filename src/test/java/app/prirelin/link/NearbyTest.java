/*
 * Runs Nearby Connections between two plugin instances in one process, this phone A and the peer B
 * added by the "peer" line, and checks the events each side gets. The helpers build on each other:
 * find() advertises on B and discovers from A, and connect() takes that id, requests a connection
 * and accepts on both sides. Each listener is registered before the call that fires its event, and
 * tearDown stops Nearby on both sides before closing the phone.
 */
package app.prirelin.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Phone;

/** Nearby between this phone ("vibeout-nfc") and a second one ("vibeout-nfc-peer") through the in-process medium. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    private static final String A = "vibeout-nfc", B = "vibeout-nfc-peer";
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone(line -> {}, null);
        // Adds instance B, so it must come before any B call.
        phone.line("peer");
    }

    @After
    public void tearDown() throws Exception {
        // A test may leave either side advertising, discovering or connected, so both are stopped
        // before the phone closes.
        phone.call(A + "|nearbyStop", "{}");
        phone.call(B + "|nearbyStop", "{}");
        phone.close();
    }

    private JSONObject ev(long channel) throws Exception {
        // Asks for one event and fails unless exactly one arrived.
        List<JSONObject> e = phone.events(channel, 1);
        assertEquals("one event", 1, e.size());
        return e.get(0);
    }

    /** The peer's endpoint id as this phone found it. */
    private String find() throws Exception {
        // Registered before B starts advertising so the found event can't be missed.
        long found = phone.listen(A, "nearbyEndpointFound");
        phone.ok(B + "|nearbyAdvertise", "{\"name\":\"Bob\"}");
        phone.ok(A + "|nearbyDiscover", "{}");
        JSONObject f = ev(found);
        assertEquals("Bob", f.getString("name"));
        // This is A's id for B; B knows A by a different id.
        return f.getString("endpointId");
    }

    /** Connects both phones; returns {peer id as seen here, this phone's id as the peer sees it}. */
    private String[] connect() throws Exception {
        String bob = find();
        long reqA = phone.listen(A, "nearbyConnectionRequested"), reqB = phone.listen(B, "nearbyConnectionRequested");
        long conA = phone.listen(A, "nearbyConnected"), conB = phone.listen(B, "nearbyConnected");
        phone.ok(A + "|nearbyConnect", "{\"endpointId\":\"" + bob + "\",\"name\":\"Ann\"}");
        JSONObject a = ev(reqA), b = ev(reqB);
        assertEquals("Ann", b.getString("name"));
        assertEquals(bob, a.getString("endpointId"));
        // Both sides get the same auth digits for the pending connection.
        assertEquals(a.getString("authDigits"), b.getString("authDigits"));
        String ann = b.getString("endpointId");
        phone.ok(A + "|nearbyAccept", "{\"endpointId\":\"" + bob + "\"}");
        // Accepting on one side alone connects nothing.
        assertEquals(0, phone.events(conA, 1).size());
        phone.ok(B + "|nearbyAccept", "{\"endpointId\":\"" + ann + "\"}");
        assertEquals(bob, ev(conA).getString("endpointId"));
        assertEquals(ann, ev(conB).getString("endpointId"));
        return new String[] {bob, ann};
    }

    @Test
    public void discoveryFindsAndLosesThePeerOnlyUnderTheShareService() throws Exception {
        long lost = phone.listen(A, "nearbyEndpointLost"), found = phone.listen(A, "nearbyEndpointFound");
        // A second client advertises under another service id with the share lifecycle callback; A
        // must not report it.
        app.nearby.connection.NearbyApiClient other = new app.nearby.connection.NearbyApiClient(phone.app);
        other.startAdvertising("Other", "other.service",
                new NearbyShare(phone.app, null).lifecycleCallback);
        String bob = find();
        // Stopping B makes A report Bob lost under the id it was found by.
        phone.ok(B + "|nearbyStop", "{}");
        assertEquals(bob, ev(lost).getString("endpointId"));
        // Asked for two found events, A has only the one for Bob.
        assertEquals(1, phone.events(found, 2).size());
        other.stopAdvertising();
    }

    @Test
    public void connectAcceptSendAndDisconnect() throws Exception {
        String[] ids = connect();
        long payload = phone.listen(B, "nearbyPayload");
        // The json field is sent as a string and arrives unchanged on B, tagged with A's id as B
        // sees it.
        phone.ok(A + "|nearbySend", "{\"endpointId\":\"" + ids[0] + "\",\"json\":\"{\\\"hi\\\":1}\"}");
        JSONObject p = ev(payload);
        assertEquals(ids[1], p.getString("endpointId"));
        assertEquals("{\"hi\":1}", p.getString("json"));
        long discA = phone.listen(A, "nearbyDisconnected"), discB = phone.listen(B, "nearbyDisconnected");
        // A disconnect from B is reported on both sides, each with the other's id.
        phone.ok(B + "|nearbyDisconnect", "{\"endpointId\":\"" + ids[1] + "\"}");
        assertEquals(ids[0], ev(discA).getString("endpointId"));
        assertEquals(ids[1], ev(discB).getString("endpointId"));
    }

    @Test
    public void rejectionAndFailuresAreReported() throws Exception {
        String bob = find();
        long rejA = phone.listen(A, "nearbyRejected"), reqB = phone.listen(B, "nearbyConnectionRequested");
        long err = phone.listen(A, "nearbyError");
        phone.ok(A + "|nearbyConnect", "{\"endpointId\":\"" + bob + "\",\"name\":\"Ann\"}");
        // B rejects using the id it got for A, and A then gets nearbyRejected with Bob's id.
        phone.ok(B + "|nearbyReject", "{\"endpointId\":\"" + ev(reqB).getString("endpointId") + "\"}");
        assertEquals(bob, ev(rejA).getString("endpointId"));
        // These calls still succeed as calls and the failures come as nearbyError events: a
        // connect to the unknown FFFF fails at step REACH, and a send to Bob, who was never
        // connected, fails at step SEND with 8005 in the message.
        phone.ok(A + "|nearbyConnect", "{\"endpointId\":\"FFFF\",\"name\":\"Ann\"}");
        phone.ok(A + "|nearbySend", "{\"endpointId\":\"" + bob + "\",\"json\":\"{}\"}");
        List<JSONObject> e = phone.events(err, 2);
        assertEquals(2, e.size());
        assertEquals("FFFF", e.get(0).getString("endpointId"));
        assertEquals("REACH", e.get(0).getString("step"));
        assertEquals("SEND", e.get(1).getString("step"));
        assertTrue(e.get(1).getString("message").contains("8005"));
    }

    @Test
    public void fileIsSentReceivedAndSavedToDownloads() throws Exception {
        String[] ids = connect();
        File f = File.createTempFile("photo", ".bin");
        byte[] data = new byte[200_000];
        // 200000 bytes, all zero but the last.
        data[199_999] = 7;
        Files.write(f.toPath(), data);
        long picked = phone.send("pickFile", "{}");
        phone.line("pick " + f);
        String id = phone.await(picked, picked + 1, 3000).getJSONObject("payload").getString("id");
        long progress = phone.listen(A, "nearbyFileProgress"), sent = phone.listen(A, "nearbyFileSent");
        long received = phone.listen(B, "nearbyFileReceived");
        // The call answers with the payload id that the sent and received events also carry.
        long payloadId = phone.ok(A + "|nearbySendFile", "{\"endpointId\":\"" + ids[0] + "\",\"id\":\"" + id + "\"}")
                .getLong("payloadId");
        assertEquals(payloadId, ev(sent).getLong("payloadId"));
        // The fourth progress event reports the full 200000-byte total.
        JSONObject last = phone.events(progress, 4).get(3);
        assertEquals(200_000, last.getLong("total"));
        JSONObject r = ev(received);
        assertEquals(payloadId, r.getLong("payloadId"));
        // B saves the received file by its uri with an empty mime, and the saved uri is read back
        // through the content resolver to check the full length.
        String saved = phone.ok(B + "|nearbySaveFile", "{\"uri\":\"" + r.getString("uri")
                + "\",\"name\":\"photo.bin\",\"mime\":\"\"}").getString("uri");
        try (java.io.InputStream in = phone.app.getContentResolver().openInputStream(android.net.Uri.parse(saved))) {
            assertEquals(data.length, in.readAllBytes().length);
        }
        // A uri that can't be read gives code IO in the payload.
        JSONObject bad = phone.call(B + "|nearbySaveFile", "{\"uri\":\"file:///nope\",\"name\":\"x\",\"mime\":\"\"}");
        assertEquals("IO", bad.getJSONObject("payload").getString("code"));
    }
}
