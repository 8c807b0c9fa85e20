package app.prirelin.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Insets;
import android.net.Uri;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;
import app.tauri.haptics.ImpactFeedbackStyle;
import app.tauri.haptics.NotificationFeedbackType;
import app.tauri.haptics.patterns.ImpactKt;
import app.tauri.haptics.patterns.NotificationKt;
import app.tauri.plugin.PluginManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import m1.x_2;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import results.ActivityOutcome;
import start.Phone;

/** The start's jobs: IPC, deep links, the WebView glue, haptic patterns and the user agent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Phone phone;

    @After
    public void tearDown() {
        System.clearProperty("tauri.plugin.deep-link.mobile");
        System.clearProperty("tauri.app.withAssetLoader");
        if (phone != null) {
            phone.close();
        }
    }

    private String current() throws Exception {
        JSONObject payload = phone.call("deep-link|getCurrent", "{}").getJSONObject("payload");
        return payload.isNull("url") ? null : payload.getString("url");
    }

    /** URLs sent on the deep-link handler channel 50. */
    private List<String> links() throws Exception {
        phone.call("deep-link|setEventHandler", "{\"handler\":\"__CHANNEL__:50\"}");
        List<String> urls = new ArrayList<>();
        for (JSONObject payload : phone.events(50, 0)) {
            urls.add(payload.getString("url"));
        }
        return urls;
    }

    @Test
    public void ipcReachesCommandsAndErrorsAreAnswered() throws Exception {
        phone = new Phone(l -> {}, null);
        JSONObject answer = phone.call("deep-link|getCurrent", "{}");
        assertTrue(answer.getBoolean("ok") && answer.getJSONObject("payload").isNull("url"));
        assertEquals("No command nope in plugin deep-link",
                phone.call("deep-link|nope", "{}").getJSONObject("payload").getString("message"));
        assertFalse(phone.run("{\"cmd\":bad").getBoolean("ok"));
        JSONObject notPlugin = phone.run("{\"cmd\":\"nope\",\"callback\":5,\"error\":6}");
        assertEquals(6, notPlugin.getLong("callback"));
        assertFalse(notPlugin.getBoolean("ok"));
    }

    @Test
    public void activityDrawsEdgeToEdgeAndForwardsLifecycle() throws Exception {
        phone = new Phone(l -> {}, null);
        assertEquals(Color.TRANSPARENT, phone.activity.getWindow().getStatusBarColor());
        View content = phone.activity.findViewById(android.R.id.content);
        content.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48)).build());
        assertEquals(Arrays.asList(24, 48), Arrays.asList(content.getPaddingTop(), content.getPaddingBottom()));
        phone.line("pause");
        phone.line("resume");
        List<String> core = new ArrayList<>(Rust.events);
        core.removeIf(event -> event.contains(" "));
        assertEquals(Arrays.asList("start", "resume", "pause", "resume"), core.subList(core.size() - 4, core.size()));
    }

    @Test
    public void webViewEvaluatesPageLinesAndLoadsThePage() throws Exception {
        phone = new Phone(l -> {}, null);
        assertEquals("http://tauri.localhost/index.html", shadowOf(Rust.webView).getLastLoadedUrl());
        assertEquals(0, shadowOf(Rust.webView).getLastAdditionalHttpHeaders().size());
        phone.call("deep-link|getCurrent", "{}");
        JSONObject js = phone.run("js \"done\"");
        assertEquals("window.__TAURI_INTERNALS__.receive({\"callback\":1,\"ok\":true,\"payload\":{\"url\":null}})",
                js.getString("script"));
        assertEquals("\"done\"", js.getJSONObject("core").getString("1"));
    }

    @Test
    public void deepLinkAtLaunchAndLater() throws Exception {
        phone = new Phone(l -> {}, new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example.org/open/1")));
        assertEquals("https://link.example.org/open/1", current());
        links();
        phone.line("intent https://link.example.org/other");
        phone.line("intent https://link.example.org/open/2");
        assertEquals(List.of("https://link.example.org/open/2"), links());
        assertEquals("https://link.example.org/open/2", current());
    }

    @Test
    public void deepLinkRules() throws Exception {
        System.setProperty("tauri.plugin.deep-link.mobile", "[{\"scheme\":[\"myapp\"],\"host\":\"a.example\","
                + "\"path\":[\"/x\"],\"pathPattern\":[\"/p/.*/end\"]},{\"host\":\"b.example\",\"pathPrefix\":[\"/open\"],"
                + "\"pathSuffix\":[\".pdf\"]},{\"scheme\":[\"app\"]}]");
        phone = new Phone(l -> {}, new Intent(Intent.ACTION_VIEW, Uri.parse("https://c.example/open")));
        assertNull(current());
        links();
        List<String> allowed = List.of("myapp://a.example/x", "MYAPP://A.EXAMPLE/p/q/end", "https://b.example/open/1",
                "http://b.example/doc/f.pdf", "app://any/thing");
        for (String url : allowed) {
            phone.line("intent " + url);
        }
        for (String url : Arrays.asList("myapp://a.example/x/y", "myapp://b.example/open", "ftp://b.example/open/1",
                "https://b.example/f.pdf.txt", "https://c.example/open", "other://a.example/x")) {
            phone.line("intent " + url);
        }
        assertEquals(allowed, links());
        assertEquals("app://any/thing", current());
    }

    @Test
    public void assetLoaderServesAppAssets() throws Exception {
        System.setProperty("tauri.app.withAssetLoader", "true");
        phone = new Phone(l -> {}, null);
        JSONObject svg = phone.run("request https://tauri.localhost/icon.svgz");
        assertEquals(96, svg.getInt("bytes"));
        assertEquals("<svg xmlns=\"", svg.getString("start"));
        JSONObject missing = phone.run("request https://tauri.localhost/missing.png");
        assertTrue(missing.getBoolean("served"));
        assertEquals(0, missing.getInt("bytes"));
        assertFalse(phone.run("request http://tauri.localhost/index.html").getBoolean("served"));
    }

    @Test
    public void coreResponsesInitScriptsRetryAndNavigation() throws Exception {
        phone = new Phone(l -> {}, null);
        String page = "http://tauri.localhost/index.html?code=1";
        assertEquals("no-store", phone.run("request " + page).getJSONObject("headers").getString("Cache-Control"));
        assertFalse(phone.run("page-start " + page).getBoolean("scriptsRun"));
        assertFalse(phone.run("request https://cdn.example.com/").getBoolean("served"));
        JSONObject started = phone.run("page-start https://cdn.example.com/");
        assertTrue(started.getBoolean("scriptsRun"));
        assertEquals("loading https://cdn.example.com/", started.getString("core"));
        assertEquals("loaded https://cdn.example.com/", phone.run("page-finish https://cdn.example.com/")
                .getString("core"));
        // A connect error on a URL the client never saw is loaded again, then once more on the next request.
        String redirect = "http://tauri.localhost/index.html?code=2";
        assertEquals(redirect, phone.run("page-error -6 " + redirect).getString("loading"));
        Rust.webView.loadUrl("about:blank"); // so the retry's second load shows
        JSONObject retried = phone.run("request " + redirect);
        assertFalse(retried.getBoolean("served"));
        assertEquals(redirect, retried.getString("loading"));
        assertTrue(phone.run("request " + redirect).getBoolean("served"));
        assertTrue(phone.run("page-error -6 " + redirect).isNull("loading"));
        assertTrue(phone.run("request " + redirect).getBoolean("served"));
        assertFalse(phone.run("navigate http://tauri.localhost/about.html").getBoolean("override"));
        JSONObject away = phone.run("navigate https://example.org/doc");
        assertTrue(away.getBoolean("override"));
        assertEquals("https://example.org/doc", away.getString("opened"));
    }

    @Test
    public void jsDialogsAreAnswered() throws Exception {
        phone = new Phone(l -> {}, null);
        String[][] cases = {{"alert hi", "ok"}, {"alert hi", "back"}, {"confirm sure?", "ok"}, {"confirm sure?", "cancel"},
                {"confirm sure?", "back"}, {"prompt name Ann", "cancel"}, {"prompt name Ann", "back"}};
        for (String[] c : cases) {
            phone.line(c[0]);
            JSONObject outcome = phone.run("press " + c[1]);
            assertEquals(c[0] + " " + c[1], c[1].equals("ok"), outcome.getBoolean("ok") && !outcome.getBoolean("cancelled"));
        }
        phone.line("prompt name Ann");
        assertEquals("Ann", phone.run("press ok").getString("text"));
        phone.line("prompt name Ann");
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(" \tBob \n");
        assertEquals("Bob", phone.run("press ok").getString("text"));
    }

    @Test
    public void cameraPermissionAndFileChooser() throws Exception {
        phone = new Phone(l -> {}, null);
        assertTrue(phone.run("camera-request deny").getBoolean("denied"));
        assertEquals("android.webkit.resource.VIDEO_CAPTURE", phone.run("camera-request allow").getJSONArray("granted")
                .get(0));
        phone.line("choose-file");
        assertEquals("content://host.documents/index.html",
                phone.run("pick src/main/assets/index.html").getJSONArray("uris").get(0));
        phone.line("choose-file");
        assertTrue(phone.run("cancel").isNull("uris"));
    }

    @Test
    public void intentSenderResultReachesThePlugin() throws Exception {
        phone = new Phone(l -> {}, null);
        Object[] outcome = new Object[1];
        PluginManager.activityCallback = result -> outcome[0] = result;
        PluginManager.intentSenderLauncher.launch(PendingIntent.getActivity(phone.activity, 0, new Intent("pick"),
                PendingIntent.FLAG_IMMUTABLE).getIntentSender());
        int requestCode = shadowOf(phone.activity).getLastIntentSenderRequest().requestCode;
        phone.activity.onActivityResult(requestCode, Activity.RESULT_OK, new Intent("picked"));
        assertEquals("picked", ((ActivityOutcome) outcome[0]).data.getAction());
    }

    @Test
    public void hapticStylesAndUserAgent() {
        x_2 json = new x_2();
        Object[] impact = {"light", ImpactKt.a, "medium", ImpactKt.b, "heavy", ImpactKt.c, "soft", ImpactKt.d, "rigid", ImpactKt.e};
        for (int i = 0; i < impact.length; i += 2) {
            assertSame(impact[i + 1], json.e(ImpactFeedbackStyle.class, "\"" + impact[i] + "\"").into());
        }
        Object[] notification = {"success", NotificationKt.a, "warning", NotificationKt.b, "error", NotificationKt.c};
        for (int i = 0; i < notification.length; i += 2) {
            assertSame(notification[i + 1], json.e(NotificationFeedbackType.class, "\"" + notification[i] + "\"").into());
        }
        assertEquals("Tauri", Logger.Companion.buildUserAgent());
        assertEquals("Tauri/a/b", Logger.Companion.buildUserAgent("a", "b"));
    }
}
