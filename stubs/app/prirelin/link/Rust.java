// Stand-in for the WRY/Tauri native core (Rust behind JNI, app.prirelin.link.Rust), which cannot be had here.
package app.prirelin.link;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;
import app.tauri.plugin.PluginManager;
import assets.AssetPathResolver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Builds the web view and the plugins from the shipped config (assets/tauri.conf.json, each key
 * overridable with a system property tauri.app.KEY or tauri.plugin.NAME.KEY), serves the app's
 * own origin, routes page IPC to the plugins and sends answers and channel data to the page.
 */
public final class Rust {
    private static final String[][] PLUGINS = {
            {"deep-link", "app.tauri.deep_link.DeepLinkPlugin"},
            {"vibeout-nfc", "app.prirelin.link.VibeoutNfcPlugin"},
            {"barcode-scanner", "app.tauri.barcodescanner.BarcodeScannerPlugin"}};

    public static Activity activity;
    public static RustWebView webView;
    /** Lines for the page, kept here unless a host sets page. */
    public static final List<String> pageLines = new CopyOnWriteArrayList<>();
    /** Receives every page line. */
    public static volatile Consumer<String> page = pageLines::add;
    /** Lifecycle and page events: start, resume, pause, stop, "loading URL", "loaded URL". */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    /** Script results by eval callback id. */
    public static final Map<Integer, String> evalResults = new ConcurrentHashMap<>();
    private static JSONObject app = new JSONObject();

    /** parent's object name (or an empty one) with the system properties under propertyPrefix put in. */
    private static JSONObject settings(JSONObject parent, String name, String propertyPrefix) {
        JSONObject settings = parent == null ? null : parent.optJSONObject(name);
        settings = settings == null ? new JSONObject() : settings;
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith(propertyPrefix)) {
                String value = System.getProperty(key);
                try {
                    settings.put(key.substring(propertyPrefix.length()),
                            value.startsWith("[") || value.startsWith("{") ? new JSONTokener(value).nextValue() : value);
                } catch (JSONException ex) {
                    throw new IllegalArgumentException(key, ex);
                }
            }
        }
        return settings;
    }

    public static void create() {
        WryActivity owner = (WryActivity) activity;
        JSONObject config;
        try (InputStream in = owner.getAssets().open("tauri.conf.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException ex) {
            throw new IllegalStateException("tauri.conf.json", ex);
        }
        app = settings(config, "app", "tauri.app.");
        JSONArray scripts = app.optJSONArray("initScripts");
        String[] initScripts = new String[scripts == null ? 0 : scripts.length()];
        for (int i = 0; i < initScripts.length; i++) {
            initScripts[i] = scripts.optString(i);
        }
        webView = new RustWebView(owner, initScripts, "main");
        RustWebViewClient client = new RustWebViewClient(webView, owner);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new RustWebChromeClient(owner));
        webView.addJavascriptInterface(new Ipc(webView, client), "ipc");
        owner.setContentView(webView);
        JSONObject plugins = config.optJSONObject("plugins");
        for (String[] plugin : PLUGINS) {
            Plugin instance;
            try {
                instance = (Plugin) Class.forName(plugin[1]).getConstructor(Activity.class).newInstance(owner);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(plugin[1], ex);
            }
            PluginManager.load(webView, plugin[0], instance, settings(plugins, plugin[0], "tauri.plugin." + plugin[0] + ".").toString());
        }
    }

    /** Opens the app's page, posted to the main thread. */
    public static void wryCreate() {
        String url = (withAssetLoader("main") ? "https://" : "http://") + assetLoaderDomain("main") + "/index.html";
        new Handler(Looper.getMainLooper()).post(new CommandRunnable(webView, url, new HashMap<String, String>(), 0));
    }

    public static void start() {
        events.add("start");
    }

    public static void resume() {
        events.add("resume");
    }

    public static void pause() {
        events.add("pause");
    }

    public static void stop() {
        events.add("stop");
    }

    /**
     * message: {"cmd":"plugin:NAME|COMMAND","callback":N,"error":N,"payload":{...}}; anything else
     * is answered with an error.
     */
    public static void ipc(String webviewId, String url, String message) {
        long error = 0;
        try {
            JSONObject call = new JSONObject(message);
            error = call.optLong("error");
            String cmd = call.getString("cmd");
            int bar = cmd.indexOf('|');
            if (!cmd.startsWith("plugin:") || bar < 0) {
                throw new JSONException("Unknown command " + cmd);
            }
            JSONObject payload = call.optJSONObject("payload");
            String command = cmd.substring(bar + 1);
            PluginManager.runCommand(cmd.substring(7, bar), command, new Invoke(command, call.getLong("callback"), error,
                    payload == null ? "{}" : payload.toString()));
        } catch (JSONException ex) {
            answer(error, false, new JSObject().put("message", ex.getMessage()).toString());
        }
    }

    /** Page line {"callback":id,"ok":ok,"payload":payloadJson}. */
    public static void answer(long id, boolean ok, String payloadJson) {
        toPage("{\"callback\":" + id + ",\"ok\":" + ok + ",\"payload\":" + payloadJson + "}");
    }

    /** Page line {"channel":id,"payload":json}. */
    public static void sendChannelData(long id, String json) {
        toPage("{\"channel\":" + id + ",\"payload\":" + json + "}");
    }

    private static void toPage(String line) {
        page.accept(line);
        if (webView != null) {
            webView.evalScript("window.__TAURI_INTERNALS__.receive(" + line + ")");
        }
    }

    public static void onEval(String webviewId, int callbackId, String result) {
        evalResults.put(callbackId, String.valueOf(result));
    }

    public static String assetLoaderDomain(String webviewId) {
        return app.optString("assetDomain", "tauri.localhost");
    }

    public static boolean withAssetLoader(String webviewId) {
        return app.optBoolean("withAssetLoader");
    }

    public static void onPageLoading(String webviewId, String url) {
        events.add("loading " + url);
    }

    public static void onPageLoaded(String webviewId, String url) {
        events.add("loaded " + url);
    }

    /**
     * Serves the app's own origin from the assets ("/" is index.html, a missing file 404); HTML
     * gets the init scripts in its head unless the view runs them itself. Other origins: null.
     */
    public static WebResourceResponse handleRequest(String webviewId, WebResourceRequest request, boolean requestOptions) {
        Uri url = request.getUrl();
        if (!assetLoaderDomain(webviewId).equals(url.getHost())) {
            return null;
        }
        String path = url.getPath() == null || url.getPath().length() < 2 ? "index.html" : url.getPath().substring(1);
        String mime = AssetPathResolver.guessMimeType(path);
        byte[] body;
        try (InputStream in = activity.getAssets().open(path)) {
            body = in.readAllBytes();
        } catch (IOException ex) {
            return new WebResourceResponse("text/plain", "UTF-8", 404, "Not Found", new HashMap<>(), new ByteArrayInputStream(new byte[0]));
        }
        if (!requestOptions && mime.equals("text/html")) {
            String html = new String(body, StandardCharsets.UTF_8);
            int head = html.indexOf("<head>");
            head = head < 0 ? 0 : head + 6;
            body = (html.substring(0, head) + "<script>" + String.join("\n", webView.getInitScripts()) + "</script>"
                    + html.substring(head)).getBytes(StandardCharsets.UTF_8);
        }
        return new WebResourceResponse(mime, "UTF-8", 200, "OK", new HashMap<>(), new ByteArrayInputStream(body));
    }

    /** The app's own origin stays in the view; other links open in the app that handles them. */
    public static boolean shouldOverride(String webviewId, String url) {
        Uri uri = Uri.parse(url);
        if (assetLoaderDomain(webviewId).equals(uri.getHost())) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException ignored) {
            // Nothing handles the link; it stays unopened.
        }
        return true;
    }
}
