/*
 * Covers files taken from the files app and the plugin's network calls against a local PageServer:
 * serving a picked file over loopback HTTP, uploading it, saving a page with a stored token, and
 * following redirects. up() starts the server and sets the plugin's apiHost property to localhost
 * only while the Phone is built; down() closes the phone before stopping the server. The pick
 * helper writes a five-byte file and returns the answer to pickFile, whose id the later calls
 * take.
 */
package app.prirelin.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.PageServer;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Phone;

@RunWith(RobolectricTestRunner.class)
public class FilesWebTest {
    private Phone phone;
    private PageServer server;

    @Before
    public void up() throws Exception {
        server = new PageServer("tok");
        PageServer.trust();
        // Set only while the Phone is built and cleared right after, so it must be read during
        // construction and doesn't reach other tests.
        System.setProperty("tauri.plugin.vibeout-nfc.apiHost", "localhost");
        phone = new Phone(line -> {}, null);
        System.clearProperty("tauri.plugin.vibeout-nfc.apiHost");
    }

    @After
    public void down() {
        phone.close();
        server.stop();
    }

    /** Picks a file through the files app ("pick"), or backs out ("cancel") when name is null. */
    private JSONObject pick(String name) throws Exception {
        // The answer arrives on cb or cb + 1, both of which await watches.
        long cb = phone.send("pickFile", "{}");
        if (name == null) {
            phone.line("cancel");
        } else {
            // Each pick writes "hello", five bytes, into its own temp directory under the given
            // name.
            File f = new File(Files.createTempDirectory("pick").toFile(), name);
            Files.writeString(f.toPath(), "hello");
            phone.line("pick " + f);
        }
        return phone.await(cb, cb + 1, 3000);
    }

    private static HttpURLConnection http(String url, String method, String lang) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (lang != null) c.setRequestProperty("Accept-Language", lang);
        return c;
    }

    private static String body(HttpURLConnection c) throws Exception {
        // Responses of 400 or above carry their body on the error stream, so that one is read
        // instead.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void pickAndServeFile() throws Exception {
        // Cancelling the pick answers with a failure.
        assertFalse(pick(null).getBoolean("ok"));
        JSONObject file = pick("café \"x\".txt").getJSONObject("payload");
        assertEquals("café \"x\".txt", file.getString("name"));
        assertEquals(5, file.getLong("size"));
        assertEquals("text/plain", file.getString("mime"));
        // An unknown id comes back as a failure with code UNKNOWN_FILE in the payload.
        assertEquals("UNKNOWN_FILE", phone.call("vibeout-nfc|serveFile", "{\"id\":\"none\"}").getJSONObject("payload").getString("code"));
        long ch = phone.listen("vibeout-nfc", "fileServed");
        JSONObject served = phone.ok("serveFile", "{\"id\":\"" + file.getString("id") + "\"}");
        String stream = served.getString("loopback");
        assertTrue(stream.startsWith("http://127.0.0.1:" + served.getInt("port") + "/"));
        // Keeps everything up to the last slash, the page address the later checks request.
        String prefix = stream.substring(0, stream.lastIndexOf('/') + 1);

        HttpURLConnection get = http(stream, "GET", null);
        assertEquals("hello", body(get));
        assertEquals("5", get.getHeaderField("Content-Length"));
        // The plain filename swaps é and each quote for an underscore, giving caf_ _x_.txt, while
        // filename* carries the UTF-8 name percent-encoded: é as %C3%A9, space as %20, quote as
        // %22.
        assertEquals("attachment; filename=\"caf_ _x_.txt\"; filename*=UTF-8''caf%C3%A9%20%22x%22.txt",
                get.getHeaderField("Content-Disposition"));
        // One GET gives one fileServed event with count 1.
        assertEquals(1, phone.event(ch, 2000).getInt("count"));
        HttpURLConnection head = http(stream, "HEAD", null);
        assertEquals(200, head.getResponseCode());
        assertEquals("5", head.getHeaderField("Content-Length"));
        // HEAD gets the same length header but no body.
        assertEquals(0, head.getInputStream().readAllBytes().length);

        // The page's lang follows the first Accept-Language tag, es from es-ES, and the prefix
        // without its trailing slash still gets the page.
        assertTrue(body(http(prefix, "GET", "es-ES,en;q=0.5")).contains("lang=\"es\""));
        assertTrue(body(http(prefix.substring(0, prefix.length() - 1), "GET", "en")).contains("lang=\"en\""));
        assertEquals(404, http(prefix + "other", "GET", null).getResponseCode());
        assertEquals(405, http(stream, "POST", null).getResponseCode());

        // Serving again gives a new loopback URL and shuts the old one, so only one stream is open
        // at a time.
        JSONObject again = phone.ok("serveFile", "{\"id\":\"" + file.getString("id") + "\"}");
        assertEquals("hello", body(http(again.getString("loopback"), "GET", null)));
        refused(stream);
        // stopServing closes the remaining stream too.
        phone.ok("stopServing", "{}");
        refused(again.getString("loopback"));
    }

    private static void refused(String url) throws Exception {
        // Any IOException counts as refused; a response with any status fails the test.
        try {
            http(url, "GET", null).getResponseCode();
            throw new AssertionError("still serving " + url);
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void uploadFile() throws Exception {
        String id = pick("a.bin").getJSONObject("payload").getString("id");
        long ch = phone.listen("vibeout-nfc", "uploadProgress");
        // The server echoes the byte count it received, so bytes and body both say 5, and
        // uploadProgress reports a total of 5.
        JSONObject up = phone.ok("uploadFile", "{\"id\":\"" + id + "\",\"url\":\"https://localhost/up\",\"bearer\":\"b\"}");
        assertEquals(5, up.getLong("bytes"));
        assertEquals(5, new JSONObject(up.getString("body")).getInt("bytes"));
        assertEquals(5, phone.event(ch, 1000).getLong("total"));
        phone.ok("uploadFile", "{\"id\":\"" + id + "\",\"url\":\"https://127.0.0.1/up2\",\"bearer\":\"b\"}");
        assertEquals("hello", new String(server.uploads.get(0).body()));
        assertEquals("Bearer b", server.uploads.get(0).headers().getFirst("Authorization"));
        assertNull(server.uploads.get(1).headers().getFirst("Authorization"));
        // A 400 from the server becomes a message that starts with the status and the server's
        // text.
        assertTrue(phone.error("uploadFile", "{\"id\":\"" + id + "\",\"url\":\"https://localhost/page\",\"bearer\":\"tok\"}")
                .getString("message").startsWith("The server said no (400): bad request"));
    }

    @Test
    public void putPageWithStoredToken() throws Exception {
        // The token is kept for later calls, yet the session prefs file must not hold it as a
        // plain XML value.
        phone.ok("setAuthToken", "{\"token\":\"tok\"}");
        File prefs = new File(phone.app.getApplicationInfo().dataDir, "shared_prefs/identity_session.xml");
        assertFalse(prefs.exists() && Files.readString(prefs.toPath()).contains(">tok<"));
        // With no bearer or code given, the stored token is used; the body names the code under
        // which the server keeps the page.
        JSONObject page = new JSONObject(phone.ok("putPage", "{\"name\":\"N\",\"rowsJson\":\"[1]\"}")
                .getString("body"));
        assertEquals("N", server.pages.get(page.getString("code")).getString("name"));
        // An unknown code gives 404, a bearer given in the call replaces the stored token and
        // gives 401, and rows that are an object rather than an array fail with the save message.
        assertTrue(phone.error("putPage", "{\"name\":\"N\",\"rowsJson\":\"[]\",\"code\":\"zz\"}")
                .getString("message").contains("404"));
        assertTrue(phone.error("putPage", "{\"name\":\"N\",\"rowsJson\":\"[]\",\"bearer\":\"bad\"}")
                .getString("message").contains("401"));
        assertTrue(phone.error("putPage", "{\"name\":\"N\",\"rowsJson\":\"{}\"}")
                .getString("message").startsWith("Could not save the page"));
    }

    @Test
    public void resolveUrlHops() throws Exception {
        // In these results each hop lowers N by one: two hops from go/3 reach go/1, hops 0 still
        // makes one hop to go/2, and nine hops from go/7 end at go/1.
        assertEquals("https://localhost/go/1", phone.ok("resolveUrl", "{\"url\":\"https://localhost/go/3\",\"hops\":2}")
                .getString("url"));
        assertEquals("https://localhost/go/2", phone.ok("resolveUrl", "{\"url\":\"https://localhost/go/3\",\"hops\":0}")
                .getString("url"));
        assertEquals("https://localhost/go/1", phone.ok("resolveUrl", "{\"url\":\"https://localhost/go/7\",\"hops\":9}")
                .getString("url"));
        assertTrue(phone.error("resolveUrl", "{\"url\":\"https://127.0.0.1:1/\",\"hops\":1}")
                .getString("message").startsWith("Could not open the link"));
    }
}
