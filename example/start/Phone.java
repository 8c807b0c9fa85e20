package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.INfcCardEmulation;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.AidGroup;
import android.nfc.cardemulation.CardEmulation;
import android.os.Looper;
import app.prirelin.link.HceService;
import app.prirelin.link.HceState;
import app.prirelin.link.Ipc;
import app.prirelin.link.MainActivity;
import app.prirelin.link.Rust;
import app.tauri.plugin.PluginManager;
import host.ContactsProvider;
import host.DocumentsProvider;
import host.NtagTag;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * The host's part of the start: it builds MainActivity as the phone launches it, posts page lines through the
 * WebView's "ipc" interface as the page does, plays the phone's devices for host lines, and hands every line the page
 * receives (answers, channel events) and every host result to the sink as one JSON line.
 */
public final class Phone {
    public final List<String> lines = new ArrayList<>();
    public final Application app = RuntimeEnvironment.getApplication();
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final DocumentsProvider documents;
    public final ContactsProvider contacts;
    public NtagTag tag;
    private HceService hce;
    private final Consumer<String> sink;
    private long nextId = 1;

    /** Launches the app; a non-null launch intent (e.g. a VIEW intent of a deep link) is the one it starts with. */
    public Phone(Consumer<String> sink, Intent launch) {
        this.sink = sink;
        keystore.AndroidKeyStoreProvider.install();
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        documents = Robolectric.setupContentProvider(DocumentsProvider.class, DocumentsProvider.AUTHORITY);
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
        PluginManager.activity = null;
        PluginManager.plugins.clear();
        Rust.pageLines.clear();
        Rust.page = this::emit;
        controller = Robolectric.buildActivity(MainActivity.class,
                launch != null ? launch : new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        keepAidGroups();
        idle();
    }

    /** The phone's NFC service keeps the AID groups apps register (Robolectric's proxy answers only defaults). */
    private static void keepAidGroups() {
        try {
            Field field = CardEmulation.class.getDeclaredField("sService");
            field.setAccessible(true);
            Object fallback = field.get(null);
            Map<String, Object> groups = new ConcurrentHashMap<>();
            field.set(null, Proxy.newProxyInstance(INfcCardEmulation.class.getClassLoader(),
                    new Class<?>[]{INfcCardEmulation.class}, (proxy, method, a) -> {
                        switch (method.getName()) {
                            case "registerAidGroupForService":
                                groups.put(a[1] + "/" + ((AidGroup) a[2]).getCategory(), a[2]);
                                return true;
                            case "getAidGroupForService":
                                return groups.get(a[1] + "/" + a[2]);
                            case "removeAidGroupForService":
                                return groups.remove(a[1] + "/" + a[2]) != null;
                            default:
                                return fallback == null ? null : method.invoke(fallback, a);
                        }
                    }));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void emit(String line) {
        lines.add(line);
        sink.accept(line);
    }

    /** Prints a host result: {"host":WORD, key: value...}. */
    public void emit(String word, Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            o.put("host", word);
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        emit(o.toString());
    }

    /** Runs what is posted to the main looper. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void line(String line) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        if (line.startsWith("{")) {
            JSONObject message = null;
            try {
                message = new JSONObject(line);
            } catch (Exception ignored) {
                // posted as it is: the core answers a malformed message
            }
            post(line);
            if (message != null) {
                await(message.optLong("callback", -1), message.optLong("error", -1), 3000);
            }
        } else {
            host(line);
        }
    }

    /** Posts a page message exactly as the page does. */
    public void post(String message) {
        ((Ipc) shadowOf(Rust.webView).getJavascriptInterface("ipc")).postMessage(message);
        idle();
    }

    /**
     * Posts a command as the page does, without waiting: "plugin|command" or a vibeout-nfc command, JSON. Returns its
     * callback id; the error id is the next one.
     */
    public long send(String cmd, String payload) {
        cmd = cmd.contains("|") ? cmd : "vibeout-nfc|" + cmd;
        long callback = nextId;
        nextId += 2;
        post("{\"cmd\":\"plugin:" + cmd + "\",\"callback\":" + callback + ",\"error\":" + (callback + 1)
                + ",\"payload\":" + payload + "}");
        return callback;
    }

    /** Calls a command as the page does (see send) and waits for its answer. */
    public JSONObject call(String cmd, String payload) throws Exception {
        long callback = send(cmd, payload);
        JSONObject answer = await(callback, callback + 1, 15000);
        if (answer == null) {
            throw new AssertionError("no answer to " + cmd);
        }
        return answer;
    }

    /** Calls a command that must succeed; returns its payload. */
    public JSONObject ok(String cmd, String args) throws Exception {
        JSONObject answer = call(cmd, args);
        if (!answer.getBoolean("ok")) {
            throw new AssertionError(answer.toString());
        }
        return answer.optJSONObject("payload");
    }

    /** Calls a command that must fail; returns its error payload {message, code}. */
    public JSONObject error(String cmd, String args) throws Exception {
        JSONObject answer = call(cmd, args);
        if (answer.getBoolean("ok")) {
            throw new AssertionError(answer.toString());
        }
        return answer.getJSONObject("payload");
    }

    /** Registers a channel for a plugin event, as the page's listen() does; returns the channel id. */
    public long listen(String plugin, String event) throws Exception {
        long channel = 1000 + nextId++;
        call(plugin + "|registerListener", "{\"event\":\"" + event + "\",\"handler\":\"__CHANNEL__:" + channel + "\"}");
        return channel;
    }

    /** Waits for the page line answering callback or error (null after the timeout). */
    public JSONObject await(long callback, long error, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            synchronized (this) {
                for (String l : lines) {
                    JSONObject o = new JSONObject(l);
                    long id = o.optLong("callback", -2);
                    if (o.has("callback") && (id == callback || id == error)) {
                        return o;
                    }
                }
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the first payload sent on a channel, or null after the timeout. */
    public JSONObject event(long channel, long millis) throws Exception {
        List<JSONObject> payloads = events(channel, 1, millis);
        return payloads.isEmpty() ? null : payloads.get(0);
    }

    /** All payloads sent on a channel so far, after letting work run until at least n arrived (or 3 s). */
    public List<JSONObject> events(long channel, int n) throws Exception {
        return events(channel, n, 3000);
    }

    private List<JSONObject> events(long channel, int n, long millis) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        long end = System.currentTimeMillis() + millis;
        do {
            idle();
            Thread.sleep(10);
            out.clear();
            synchronized (this) {
                for (String l : lines) {
                    JSONObject o = new JSONObject(l);
                    if (o.optLong("channel", -1) == channel) {
                        out.add(o.getJSONObject("payload"));
                    }
                }
            }
        } while (out.size() < n && System.currentTimeMillis() < end);
        return out;
    }

    /** Runs a line (see line) and returns the last printed line. */
    public JSONObject run(String line) throws Exception {
        line(line);
        return last();
    }

    /** The last printed line. */
    public synchronized JSONObject last() throws Exception {
        return new JSONObject(lines.get(lines.size() - 1));
    }

    /** Host lines: what the phone gives (README lists them). */
    public void host(String line) throws Exception {
        String[] w = line.split("\\s+");
        String rest = line.substring(w[0].length()).trim();
        switch (w[0]) {
            case "tag": // tag UIDHEX CHIP NAME...: an NTAG21x enters the field
                tag = NtagTag.create(rest.substring(w[1].length()).trim(), hex(w[1]));
                discover();
                break;
            case "tag-other": // tag-other KIND UIDHEX: a tag of another kind enters the field
                tag = NtagTag.other(w[1], hex(w[2]));
                discover();
                break;
            case "untag": // the tag leaves the field
                tag.remove();
                break;
            case "nfc": { // nfc on|off: the NFC switch
                boolean on = w[1].equals("on");
                shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(on);
                activity.sendBroadcast(new Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
                        .putExtra(NfcAdapter.EXTRA_ADAPTER_STATE, on ? NfcAdapter.STATE_ON : NfcAdapter.STATE_OFF));
                break;
            }
            case "apdu": { // apdu HEX: a reader in the field sends a command APDU to HceService
                if (hce == null) {
                    hce = Robolectric.setupService(HceService.class);
                }
                emit("apdu", "response", hexOf(hce.processCommandApdu(hex(w[1]), null)));
                break;
            }
            case "reader-gone": // the reader leaves the field
                hce.onDeactivated(0);
                break;
            case "restart": // the app's process dies and HceService is started again
                HceState.bytes = null;
                hce = Robolectric.setupService(HceService.class);
                emit("restart", "bytes", HceState.bytes == null ? 0 : HceState.bytes.length);
                break;
            case "pick": { // pick PATH: the files app hands back this file
                File file = new File(rest);
                Uri uri = documents.put(file.getName(), Files.readAllBytes(file.toPath()));
                answerActivity(Activity.RESULT_OK, new Intent().setData(uri));
                break;
            }
            case "cancel": // the user backs out of the picker
                answerActivity(Activity.RESULT_CANCELED, null);
                break;
            case "contact": { // contact NAME|PHONES,..|EMAILS,..|ORG|URL: the contacts app hands back this contact
                String[] f = (rest + "|||||").split("\\|", -1);
                List<Uri> uris = contacts.add(f[0], list(f[1]), list(f[2]), f[3].isEmpty() ? null : f[3],
                        f[4].isEmpty() ? null : f[4]);
                String type = shadowOf(activity).peekNextStartedActivityForResult().intent.getType();
                int phones = list(f[1]).size();
                Uri picked = type == null ? uris.get(0)
                        : type.contains("phone") ? uris.get(1) : uris.get(1 + phones);
                answerActivity(Activity.RESULT_OK, new Intent().setData(picked));
                break;
            }
            case "intent": // intent URL: a later VIEW intent reaches the running activity
                controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(rest)));
                break;
            case "clipboard": // clipboard TEXT
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("text", rest));
                break;
            case "pause":
                controller.pause();
                break;
            case "resume":
                controller.resume();
                break;
            case "wait": // wait MS: lets background work finish
                for (long end = System.currentTimeMillis() + Long.parseLong(w[1]); System.currentTimeMillis() < end; ) {
                    idle();
                    Thread.sleep(10);
                }
                break;
            default:
                if (!Devices.handle(this, w, rest) && !Web.handle(this, w, rest) && !Peer.handle(this, w, rest)) {
                    emit("error", "message", "unknown host line: " + line);
                }
        }
        idle();
    }

    private void discover() {
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).dispatchTagDiscovered(tag.tag());
    }

    /** Answers the activity the app started for a result, as the picked app does. */
    public void answerActivity(int code, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, code, data);
    }

    public void close() {
        controller.pause().stop().destroy();
        idle();
    }

    private static List<String> list(String csv) {
        return csv.isEmpty() ? List.of() : Arrays.asList(csv.split(","));
    }

    public static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    public static String hexOf(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x));
        }
        return s.toString();
    }
}
