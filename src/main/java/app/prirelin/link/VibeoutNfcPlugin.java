/*
 * Each command parses its arguments and picks a thread. UI work goes to the activity's UI thread,
 * blocking file, web and device work to ioExecutor, and tag I/O to the single-thread
 * singleExecutor through tagCommand. Each command answers its Invoke with resolve or reject, and
 * ongoing state is reported through trigger events. Tag sessions live in tagSessions by handle.
 * dropSession is the only place in this class that removes one and emits tagLost. Presence checks
 * and link probes run as fixed-rate ticks on one scheduler thread. Staged emulation bytes go to
 * HceState. NearbyShare is built on first use.
 */
package app.prirelin.link;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.TagLostException;
import android.nfc.cardemulation.CardEmulation;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Base64;
import android.webkit.WebView;

import app.dispatch.TaskRunnable;
import app.prirelin.tasks.ActionTask;
import app.tauri.annotation.Command;
import app.tauri.annotation.TauriPlugin;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSArray;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;
import app.tauri.plugin.PluginManager;
import kotlin.Pair;
import kotlin.collections.ArraysKt;

import results.ActivityOutcome;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's native plugin: NFC reader sessions and NTAG21x commands, card emulation, files and
 * web calls, Nearby sharing and a few device reads.
 */
@TauriPlugin
public final class VibeoutNfcPlugin extends Plugin {
    /** The NDEF application the emulated tag answers to (ApduHandler.selectAidCommand). */
    private static final String NDEF_AID = "D2760000850101";
    /** Largest NDEF message the emulated tag's capability container allows (0x800 minus the length bytes). */
    private static final int HCE_MAX = 0x7FE;

    /**
     * Used for UI-thread posts, receiver registration, system services and pickers.
     */
    public final Activity activity;
    /**
     * Read once in load; it is empty when the plugin config is not valid JSON or has no apiHost
     * key.
     */
    public String apiHost;
    /**
     * Null when there is no adapter, the device lacks the HCE feature, or getInstance throws.
     */
    public final CardEmulation cardEmulation;
    public final ComponentName hceComponent;
    public volatile boolean readerModeActive;
    /**
     * True between startSession and endSession; NfcStateReceiver reads it to decide whether to
     * restart reader mode.
     */
    public volatile boolean sessionActive;
    /**
     * Wall-clock milliseconds of the latest sampleLink, whether or not that sample succeeded.
     */
    public volatile long lastSampleTime;
    /**
     * Handle of the tag being probed, or null when no probe is running.
     */
    public volatile String probeHandle;
    /** Serial NFC I/O queue; tag commands, samples and probes run here. */
    public final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    /**
     * The current tag; cleared by dropSession only while it still points at the dropped session.
     */
    public volatile TagSession tagSession;
    public final Map<String, TagSession> tagSessions = new ConcurrentHashMap<>();
    public volatile FileServer fileServer;
    /**
     * Picked file ids mapped to their content URIs; fileUri looks ids up here.
     */
    public final Map<String, Uri> fileUris = new ConcurrentHashMap<>();
    public final AtomicInteger idCounter = new AtomicInteger();
    public volatile long lastCommandAt;
    /** One pending link sample at a time (SessionTask kinds 0 and 1). */
    public final AtomicBoolean locationRequested = new AtomicBoolean();
    public final NfcStateReceiver stateReceiver = new NfcStateReceiver(this);

    private final NfcAdapter nfcAdapter;
    /**
     * A separate pool so slow file, web and scan work never waits behind queued NFC commands.
     */
    private final ExecutorService ioExecutor = Executors.newCachedThreadPool();
    /**
     * One thread runs both presence and probe ticks.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private volatile ScheduledFuture<?> presenceTicks;
    private volatile ScheduledFuture<?> probeTicks;
    /**
     * Guarded by getNearbyShare's lock; use that method instead of reading this field.
     */
    private NearbyShare nearbyShare;

    public VibeoutNfcPlugin(Activity activity) {
        super(activity);
        this.activity = activity;
        this.hceComponent = new ComponentName(activity, HceService.class);
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        CardEmulation emulation = null;
        // Card emulation is requested only when an adapter exists and the package manager reports
        // the HCE feature.
        if (nfcAdapter != null && activity.getPackageManager().hasSystemFeature("android.hardware.nfc.hce")) {
            try {
                emulation = CardEmulation.getInstance(nfcAdapter);
            } catch (Exception ignored) {
                // No card emulation service behind the adapter.
            }
        }
        this.cardEmulation = emulation;
    }

    @Override
    public void load(WebView webView) {
        try {
            // optString returns an empty string when the key is absent.
            apiHost = new JSONObject(handle.config).optString("apiHost");
        } catch (JSONException e) {
            apiHost = "";
        }
        // Reads of the emulated tag now surface as hceRead events.
        HceState.onChanged = new HceReadListener(this);
        IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        // The receiver-export flag exists from API 33; with it, only the system and this app can
        // deliver to the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(stateReceiver, filter);
        }
    }

    /** Starts reader mode for every tag type when the adapter is on. Call on the UI thread. */
    public void enableReaderMode() {
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            // SKIP_NDEF_CHECK hands the tag over without the system first probing it for NDEF.
            int flags = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F
                    | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;
            nfcAdapter.enableReaderMode(activity, new NfcTagCallback(this), flags, null);
            // The flag is set only when reader mode was actually enabled; with NFC off it keeps
            // its old value.
            readerModeActive = true;
        }
    }

    public void disableReaderMode() {
        // With no adapter or a finished activity the call throws, the error is ignored, and the
        // flag is still cleared.
        try {
            nfcAdapter.disableReaderMode(activity);
        } catch (Exception ignored) {
        }
        readerModeActive = false;
    }

    /** Routes the NDEF AID to HceService. */
    public void registerAids() {
        try {
            // A null cardEmulation throws here and is ignored, so nothing is registered.
            cardEmulation.registerAidsForService(hceComponent, CardEmulation.CATEGORY_OTHER, Collections.singletonList(NDEF_AID));
        } catch (Exception ignored) {
        }
    }

    /** Forgets a session: disconnects it, stops its probe and reports it lost once. */
    public void dropSession(TagSession session) {
        // The tag is disconnected first, even when the session was already removed.
        session.disconnect();
        if (tagSession == session) {
            tagSession = null;
        }
        // probeHandle may be null; equals on the session's handle handles that.
        if (session.handle.equals(probeHandle)) {
            stopProbeTicks();
        }
        // remove returns null for a session that was already dropped, so tagLost fires only once
        // per handle.
        if (tagSessions.remove(session.handle) != null) {
            trigger("tagLost", new JSObject().put("handle", session.handle));
        }
    }

    /** One timed READ of page 0; a failed read drops the session. */
    public void sampleLink(TagSession session) {
        long start = System.nanoTime();
        boolean ok;
        try {
            // The NTAG READ command (0x30) of page 0; its only role here is to be timed.
            session.nfcA().transceive(new byte[]{0x30, 0});
            ok = true;
        } catch (Exception e) {
            ok = false;
        }
        // Elapsed time uses nanoTime, truncated to whole milliseconds: 2 600 000 ns reports as 2
        // ms.
        long ms = (System.nanoTime() - start) / 1_000_000;
        lastSampleTime = System.currentTimeMillis();
        trigger("linkSample", new JSObject().put("handle", session.handle).put("ok", ok).put("ms", ms));
        if (!ok) {
            // The drop comes after the event, so a linkSample with ok false always comes before
            // tagLost.
            dropSession(session);
        }
    }

    /**
     * Synchronized so two commands arriving together share one NearbyShare and its single client.
     */
    public synchronized NearbyShare getNearbyShare() {
        if (nearbyShare == null) {
            nearbyShare = new NearbyShare(activity, new NearbyShareListener(this));
        }
        return nearbyShare;
    }

    /** A drawable as a PNG data URL. */
    public static String drawableToDataUrl(Drawable drawable) {
        // A drawable with no intrinsic size reports -1, and createBitmap rejects sizes below 1, so
        // each side is at least 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the base64 on one line, as a data URL needs.
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    /** Payload of tagDiscovered: handle, UID in hex and the short tech names. */
    public static JSObject tagInfo(TagSession session) {
        StringBuilder id = new StringBuilder();
        for (byte b : session.tag.getId()) {
            // Each ID byte goes through HexByteFormatter and the pieces are joined with no
            // separator.
            id.append(HexByteFormatter.INSTANCE.invoke(b));
        }
        JSArray techs = new JSArray();
        for (String tech : session.tag.getTechList()) {
            // Only the class name is kept: "android.nfc.tech.NfcA" becomes "NfcA".
            techs.put(tech.substring(tech.lastIndexOf('.') + 1));
        }
        return new JSObject().put("handle", session.handle).put("id", id.toString()).put("techs", techs);
    }

    /** Answers getLocation once: releases the pending requests, then resolves or times out. */
    public static void finishLocation(AtomicBoolean done, ArrayList items, Invoke invoke, LocationManager lm, Location loc) {
        // Whichever call sets done first answers; every later call, whether a fix or a timeout,
        // returns here.
        if (!done.compareAndSet(false, true)) {
            return;
        }
        for (Object item : items) {
            // items holds a LocationListener below API 30 or a CancellationSignal from API 30,
            // matching what getLocation added.
            if (item instanceof LocationListener) {
                lm.removeUpdates((LocationListener) item);
            } else {
                ((CancellationSignal) item).cancel();
            }
        }
        // A null loc means no fix arrived, and the command is rejected with TIMEOUT.
        if (loc == null) {
            invoke.reject("No location fix in time.", "TIMEOUT");
        } else {
            invoke.resolve(new JSObject().put("lat", loc.getLatitude()).put("lng", loc.getLongitude())
                    .put("accuracy", (double) loc.getAccuracy()));
        }
    }

    // ---- device ----

    @Command
    public final void readClipboard(Invoke invoke) {
        // Kind 0 runs on the UI thread; the other device reads below block and go to ioExecutor.
        activity.runOnUiThread(new PluginCommandRunner(this, invoke, 0));
    }

    @Command
    public final void scanWifi(Invoke invoke) {
        ioExecutor.execute(new PluginCommandRunner(this, invoke, 1));
    }

    @Command
    public final void listApps(Invoke invoke) {
        ioExecutor.execute(new PluginCommandRunner(this, invoke, 6));
    }

    @Command
    public final void getLocation(Invoke invoke) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS is preferred, then the network provider; with neither enabled the command is
        // rejected at once.
        String provider = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            invoke.reject("Location is off.", "LOCATION_OFF");
            return;
        }
        AtomicBoolean done = new AtomicBoolean();
        ArrayList<Object> items = new ArrayList<>();
        try {
            // From API 30, getCurrentLocation asks for a single fix. Older versions subscribe to
            // updates, which finishLocation removes.
            if (Build.VERSION.SDK_INT >= 30) {
                CancellationSignal signal = new CancellationSignal();
                items.add(signal);
                lm.getCurrentLocation(provider, signal, activity.getMainExecutor(), new LocationConsumer(done, items, invoke, lm));
            } else {
                LocationUpdateListener listener = new LocationUpdateListener(done, items, invoke, lm);
                items.add(listener);
                // A zero interval and zero distance ask for the first update as soon as possible.
                lm.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            invoke.reject("Location permission was not given.", "PERMISSION_DENIED");
            return;
        }
        // After 15 000 ms, an ActionTask of kind 1 runs on the main looper with the same done flag
        // and items.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionTask(done, items, invoke, lm, 1), 15_000);
    }

    @Command
    public final void pickContact(Invoke invoke) {
        String kind = invoke.parseArgs(PickContactArgs.class).getKind();
        // A phone or email pick hands back one data row (ContentQueryTask 3), a contact pick the contact (2).
        Intent intent = kind.equals("phone") ? new Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE)
                : kind.equals("email") ? new Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Email.CONTENT_TYPE)
                : new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Only the contact intent is built without a type, so "phone" gives 3 and any other kind
        // but "email" gives 2.
        int taskType = intent.getType() == null ? 2 : 3;
        PluginManager.startActivityForResult(intent, result -> picked((ActivityOutcome) result, invoke, taskType));
    }

    // ---- NFC reader ----

    @Command
    public final void openNfcSettings(Invoke invoke) {
        activity.runOnUiThread(new DispatchTask(1, this));
        // Resolves at once, without waiting for the settings screen to open.
        invoke.resolve();
    }

    @Command
    public final void pauseReader(Invoke invoke) {
        activity.runOnUiThread(new PluginCommandRunner(this, invoke, 2));
    }

    @Command
    public final void resumeReader(Invoke invoke) {
        activity.runOnUiThread(new PluginCommandRunner(this, invoke, 4));
    }

    /** Reader mode on, plus a presence check of the current tag every presenceCheckMs. */
    @Command
    public final void startSession(Invoke invoke) {
        // scheduleAtFixedRate throws IllegalArgumentException for a period of zero or less.
        int every = invoke.parseArgs(StartSessionArgs.class).getPresenceCheckMs();
        sessionActive = true;
        // Cancelling the previous ticker keeps repeated startSession calls from stacking presence
        // checks; cancel(false) lets a running check finish.
        if (presenceTicks != null) {
            presenceTicks.cancel(false);
        }
        // The first presence check runs one full period after the start.
        presenceTicks = scheduler.scheduleAtFixedRate(new DispatchTask(0, this), every, every, TimeUnit.MILLISECONDS);
        activity.runOnUiThread(new PluginCommandRunner(this, invoke, 4));
    }

    @Command
    public final void endSession(Invoke invoke) {
        // Cleared first, so an NFC-on broadcast arriving now no longer restarts reader mode.
        sessionActive = false;
        if (presenceTicks != null) {
            presenceTicks.cancel(false);
        }
        stopProbeTicks();
        TagSession session = tagSession;
        if (session != null) {
            // Only the current session is dropped; other entries in tagSessions stay.
            dropSession(session);
        }
        activity.runOnUiThread(new PluginCommandRunner(this, invoke, 2));
    }

    /** Samples the link of one tag hz times a second (linkSample events). */
    @Command
    public final void startProbe(Invoke invoke) {
        ProbeArgs args = invoke.parseArgs(ProbeArgs.class);
        TagSession session = tagSessions.get(args.getHandle());
        if (session == null) {
            invoke.reject("No tag with handle " + args.getHandle() + ".", "UNKNOWN_HANDLE");
            return;
        }
        // Only one probe runs at a time; starting a new one stops the last.
        stopProbeTicks();
        probeHandle = session.handle;
        // The period is in microseconds: hz 20 gives 50 000 µs. Zero or negative hz is raised to
        // 1, one sample a second. The first sample runs at once.
        probeTicks = scheduler.scheduleAtFixedRate(new SessionTask(this, session, 0), 0,
                1_000_000L / Math.max(1, args.getHz()), TimeUnit.MICROSECONDS);
        invoke.resolve();
    }

    @Command
    public final void stopProbe(Invoke invoke) {
        // A handle other than the probed one changes nothing but still resolves.
        if (invoke.parseArgs(HandleArgs.class).getHandle().equals(probeHandle)) {
            stopProbeTicks();
        }
        invoke.resolve();
    }

    @Command
    public final void releaseTag(Invoke invoke) {
        String handle = invoke.parseArgs(HandleArgs.class).getHandle();
        // Running on the NFC queue means the release waits for commands already queued; an unknown
        // handle rejects with UNKNOWN_HANDLE.
        tagCommand(invoke, () -> {
            dropSession(session(handle));
            return null;
        });
    }

    @Command
    public final void transceive(Invoke invoke) {
        TransceiveArgs args = invoke.parseArgs(TransceiveArgs.class);
        tagCommand(invoke, () -> {
            if (!"NfcA".equals(args.getTech())) {
                throw new NfcError("UNSUPPORTED", "Only NfcA is supported, not " + args.getTech() + ".");
            }
            NfcA nfcA = session(args.getHandle()).nfcA();
            nfcA.setTimeout(args.getTimeoutMs());
            // Bytes go in and come out as ints, with each reply byte made unsigned by ints.
            return new JSObject().put("bytes", ints(nfcA.transceive(Ntag21x.toByteArray(args.getBytes()))));
        });
    }

    /** GET_VERSION, looked up in ChipTable. */
    @Command
    public final void identify(Invoke invoke) {
        String handle = invoke.parseArgs(HandleArgs.class).getHandle();
        tagCommand(invoke, () -> {
            // GET_VERSION (0x60); an unknown chip still resolves, with known false.
            byte[] version = session(handle).nfcA().transceive(new byte[]{0x60});
            Chip chip = ChipTable.detectChip(version);
            if (chip == null) {
                return new JSObject().put("known", false).put("name", ChipTable.describeUnknown(version));
            }
            return new JSObject().put("known", true).put("name", chip.name).put("vendor", chip.vendor)
                    .put("totalPages", chip.totalPages).put("userBytes", chip.userBytes)
                    .put("cfg0Page", chip.cfg0Page == null ? JSONObject.NULL : chip.cfg0Page)
                    .put("hasSignature", chip.hasSignature).put("hasCounter", chip.hasCounter);
        });
    }

    /** Writes the records as an NDEF TLV from page 4, then reads it back when verify is set. */
    @Command
    public final void writeNdef(Invoke invoke) {
        WriteArgs args = invoke.parseArgs(WriteArgs.class);
        tagCommand(invoke, () -> {
            TagSession session = session(args.getHandle());
            Pair reason = Ntag21xKt.unsupportedTagReason(session.tag.getTechList());
            if (reason != null) {
                throw new NfcError((String) reason.getFirst(), (String) reason.getSecond());
            }
            byte[] message = ndefMessage(args.getRecords());
            ByteArrayOutputStream tlv = new ByteArrayOutputStream();
            // The NDEF TLV starts with type 0x03 and ends with terminator 0xFE. A 20-byte message
            // gives 03 14, the message and FE: 23 bytes, padded to 24, which is six pages.
            tlv.write(0x03);
            if (message.length < 0xFF) {
                tlv.write(message.length);
            } else {
                tlv.write(0xFF);
                tlv.write(message.length >> 8);
                tlv.write(message.length);
            }
            tlv.write(message, 0, message.length);
            tlv.write(0xFE);
            // Padding to a multiple of 4 is needed because each WRITE stores one whole 4-byte
            // page.
            while (tlv.size() % 4 != 0) {
                tlv.write(0);
            }
            byte[] data = tlv.toByteArray();
            NfcA nfcA = session.nfcA();
            Chip chip = detectChip(nfcA);
            // The size is checked before authenticating or writing, so an oversized message leaves
            // the tag untouched.
            if (data.length > chip.userBytes) {
                throw new NfcError("TOO_LARGE", "The message needs " + data.length + " bytes; " + chip.name + " holds " + chip.userBytes + ".");
            }
            if (args.getPwd() != null) {
                authenticate(session, nfcA, args.getPwd());
            }
            for (int i = 0; i < data.length; i += 4) {
                // The chunk at offset i goes to page 4 + i/4; offset 8, for example, is written to
                // page 6.
                nfcA.transceive(Ntag21x.buildWriteCommand(Arrays.copyOfRange(data, i, i + 4), 4 + i / 4));
            }
            if (args.getVerify()) {
                // Each READ returns four pages (16 bytes). For 24 bytes of data, pages 4 to 7 are
                // compared in full, then 8 bytes from page 8.
                for (int i = 0; i < data.length; i += 16) {
                    byte[] read = nfcA.transceive(new byte[]{0x30, (byte) (4 + i / 4)});
                    int n = Math.min(16, data.length - i);
                    if (!Arrays.equals(Arrays.copyOf(read, n), Arrays.copyOfRange(data, i, i + n))) {
                        throw new NfcError("VERIFY_FAILED", "The tag did not keep what was written.");
                    }
                }
            }
            // The count is the NDEF message alone; pages include the TLV header, terminator and
            // padding.
            return new JSObject().put("bytes", message.length).put("pages", data.length / 4).put("verified", args.getVerify());
        });
    }

    /** PWD_AUTH; answers the tag's PACK. */
    @Command
    public final void authenticate(Invoke invoke) {
        AuthArgs args = invoke.parseArgs(AuthArgs.class);
        tagCommand(invoke, () -> {
            TagSession session = session(args.getHandle());
            return new JSObject().put("pack", ints(authenticate(session, session.nfcA(), args.getPwd())));
        });
    }

    /** Writes PWD, PACK, ACCESS (PROT, AUTHLIM) and, last, AUTH0. */
    @Command
    public final void setPassword(Invoke invoke) {
        PasswordArgs args = invoke.parseArgs(PasswordArgs.class);
        tagCommand(invoke, () -> {
            TagSession session = session(args.getHandle());
            NfcA nfcA = session.nfcA();
            Chip chip = detectChip(nfcA);
            // A chip without configuration pages is rejected before anything is authenticated or
            // written.
            int cfg0 = configPage(chip);
            if (args.getCurrentPwd() != null) {
                // The current password is needed first when the tag is already protected.
                authenticate(session, nfcA, args.getCurrentPwd());
            }
            // One READ of the first configuration page returns 16 bytes: cfg[0..3] from that page
            // and cfg[4..7] from the next.
            byte[] cfg = nfcA.transceive(new byte[]{0x30, (byte) cfg0});
            // The PACK is cut or zero-padded to two values: [0x12] becomes [0x12, 0].
            int[] pack = Arrays.copyOf(args.getPack(), 2);
            write(nfcA, cfg0 + 2, Ntag21x.toByteArray(args.getPwd()));
            write(nfcA, cfg0 + 3, Ntag21x.toByteArray(pack[0], pack[1], 0, 0));
            // Bits 3 to 6 of the old ACCESS byte are kept, bit 7 comes from protectReads and bits
            // 0 to 2 from authLimit. Old 0x05, with protection on and a limit of 3, gives 0x83; a
            // limit of 9 keeps only 1.
            int access = cfg[4] & 0x78 | (args.getProtectReads() ? 0x80 : 0) | args.getAuthLimit() & 7;
            write(nfcA, chip.getCfg0PageNext(), new byte[]{(byte) access, cfg[5], cfg[6], cfg[7]});
            // AUTH0 is written last, so the protection threshold changes only once the password,
            // PACK and ACCESS hold their new values.
            write(nfcA, cfg0, new byte[]{cfg[0], cfg[1], cfg[2], (byte) args.getAuth0()});
            return null;
        });
    }

    /** Sets the ASCII mirror (UID and/or NFC counter) and turns the counter on where the chip has one. */
    @Command
    public final void setMirror(Invoke invoke) {
        MirrorArgs args = invoke.parseArgs(MirrorArgs.class);
        tagCommand(invoke, () -> {
            TagSession session = session(args.getHandle());
            NfcA nfcA = session.nfcA();
            Chip chip = detectChip(nfcA);
            int cfg0 = configPage(chip);
            if (args.getPwd() != null) {
                authenticate(session, nfcA, args.getPwd());
            }
            byte[] cfg = nfcA.transceive(new byte[]{0x30, (byte) cfg0});
            // The counter request is ignored on chips without a counter.
            boolean counter = args.getCounter() && chip.hasCounter;
            // Bit 6 mirrors the UID, bit 7 the counter, and bits 4 and 5 hold the mirror byte; the
            // low nibble of the old byte is kept. A UID mirror at byte 2 gives 0x60 plus that
            // nibble.
            int mirror = (args.getUid() ? 0x40 : 0) | (counter ? 0x80 : 0) | (args.getByte() & 3) << 4 | cfg[0] & 0x0F;
            // Byte 2 takes the mirror page; bytes 1 and 3 keep their old values.
            write(nfcA, cfg0, new byte[]{(byte) mirror, cfg[1], (byte) args.getPage(), cfg[3]});
            if (counter) {
                // Setting bit 4 of the ACCESS byte turns the counter on; the other three bytes are
                // written back unchanged.
                write(nfcA, cfg0 + 1, new byte[]{(byte) (cfg[4] | 0x10), cfg[5], cfg[6], cfg[7]});
            }
            return null;
        });
    }

    // ---- card emulation ----

    /** Stages the records the emulated tag serves; no records turns emulation off. */
    @Command
    public final void stageEmulation(Invoke invoke) {
        HceArgs args = invoke.parseArgs(HceArgs.class);
        try {
            byte[] message = ndefMessage(args.getRecords());
            // HCE_MAX is the ceiling for the emulated tag, which is independent of any physical
            // chip.
            if (message.length > HCE_MAX) {
                throw new NfcError("TOO_LARGE", "The message needs " + message.length + " bytes; the emulated tag holds " + HCE_MAX + ".");
            }
            // An empty record list stages null, both in memory for the emulated tag and in the
            // saved copy.
            byte[] staged = message.length == 0 ? null : message;
            HceState.bytes = staged;
            HceState.save(activity, staged);
            invoke.resolve(new JSObject().put("bytes", message.length));
        } catch (NfcError e) {
            // NfcError carries its code, so the caller sees TOO_LARGE or INVALID_RECORD.
            invoke.reject(e.getMessage(), e.errorCode);
        }
    }

    @Command
    public final void startEmulation(Invoke invoke) {
        activity.runOnUiThread(new PluginCommandRunner(this, invoke, 3));
    }

    @Command
    public final void stopEmulation(Invoke invoke) {
        activity.runOnUiThread(new PluginCommandRunner(this, invoke, 5));
    }

    // ---- files and web ----

    @Command
    public final void pickFile(Invoke invoke) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        PluginManager.startActivityForResult(intent, result -> picked((ActivityOutcome) result, invoke, 1));
    }

    @Command
    public final void serveFile(Invoke invoke) {
        // fileUri has already rejected an unknown id, so a null URI only needs the early exit.
        Uri uri = fileUri(invoke, invoke.parseArgs(ServeArgs.class).getId());
        if (uri != null) {
            ioExecutor.execute(new ContentQueryTask(this, uri, invoke, 0));
        }
    }

    @Command
    public final void stopServing(Invoke invoke) {
        FileServer server = fileServer;
        // Copying the volatile field once means the null check and stop() act on the same server.
        if (server != null) {
            server.stop();
            fileServer = null;
        }
        invoke.resolve();
    }

    @Command
    public final void uploadFile(Invoke invoke) {
        UploadArgs args = invoke.parseArgs(UploadArgs.class);
        Uri uri = fileUri(invoke, args.getId());
        if (uri != null) {
            // An explicit bearer wins; otherwise the stored token is used, which is empty when
            // none was saved.
            String token = args.getBearer() != null ? args.getBearer() : storedToken();
            ioExecutor.execute(new FileUploadTask(this, uri, invoke, args, token));
        }
    }

    @Command
    public final void putPage(Invoke invoke) {
        PutPageArgs args = invoke.parseArgs(PutPageArgs.class);
        String token = args.getBearer() != null ? args.getBearer() : storedToken();
        ioExecutor.execute(new ActionTask(args, this, token, invoke, 2));
    }

    @Command
    public final void resolveUrl(Invoke invoke) {
        ioExecutor.execute(new TaskRunnable(20, invoke.parseArgs(UrlArgs.class), invoke));
    }

    /** Keeps the API token in the encrypted identity_session store. */
    @Command
    public final void setAuthToken(Invoke invoke) {
        String token = invoke.parseArgs(AuthTokenArgs.class).getToken();
        try {
            // apply() saves in the background; only errors thrown while opening or editing the
            // store reach the catch.
            AuthTokenStore.createSessionStore(activity).edit().putString("token", token).apply();
            invoke.resolve();
        } catch (Exception e) {
            invoke.reject("Could not store the token: " + e.getMessage(), "IO");
        }
    }

    // ---- nearby ----

    @Command
    public final void nearbyAdvertise(Invoke invoke) {
        getNearbyShare().advertise(invoke.parseArgs(NearbyAdvertiseArgs.class).getName());
        // Each Nearby command resolves as soon as the request is handed on; a later failure
        // arrives only as a nearbyError event.
        invoke.resolve();
    }

    @Command
    public final void nearbyDiscover(Invoke invoke) {
        getNearbyShare().discover();
        invoke.resolve();
    }

    @Command
    public final void nearbyConnect(Invoke invoke) {
        NearbyRequestArgs args = invoke.parseArgs(NearbyRequestArgs.class);
        getNearbyShare().requestConnection(args.getName(), args.getEndpointId());
        invoke.resolve();
    }

    @Command
    public final void nearbyAccept(Invoke invoke) {
        getNearbyShare().accept(invoke.parseArgs(NearbyEndpointArgs.class).getEndpointId());
        invoke.resolve();
    }

    @Command
    public final void nearbyReject(Invoke invoke) {
        getNearbyShare().reject(invoke.parseArgs(NearbyEndpointArgs.class).getEndpointId());
        invoke.resolve();
    }

    @Command
    public final void nearbyDisconnect(Invoke invoke) {
        getNearbyShare().disconnect(invoke.parseArgs(NearbyEndpointArgs.class).getEndpointId());
        invoke.resolve();
    }

    @Command
    public final void nearbySend(Invoke invoke) {
        NearbySendArgs args = invoke.parseArgs(NearbySendArgs.class);
        getNearbyShare().send(args.getEndpointId(), args.getJson());
        invoke.resolve();
    }

    @Command
    public final void nearbySendFile(Invoke invoke) {
        NearbySendFileArgs args = invoke.parseArgs(NearbySendFileArgs.class);
        Uri uri = fileUri(invoke, args.getId());
        if (uri != null) {
            // Opening the file can block, so the send is started from ioExecutor.
            ioExecutor.execute(new ActionTask(this, uri, invoke, args, 3));
        }
    }

    @Command
    public final void nearbySaveFile(Invoke invoke) {
        ioExecutor.execute(new CommandRunnable(this, invoke.parseArgs(NearbySaveFileArgs.class), invoke, 1));
    }

    @Command
    public final void nearbyStop(Invoke invoke) {
        getNearbyShare().stop();
        invoke.resolve();
    }

    // ---- helpers ----

    /** A tag command body; may throw NfcError, TagLostException or IOException. */
    interface TagBlock {
        JSObject run() throws Exception;
    }

    /** Runs block on the NFC queue through CommandRunnable kind 2, which answers invoke. */
    private void tagCommand(Invoke invoke, TagBlock block) {
        // Tag I/O all goes through the one-thread queue, so commands on the tag never overlap.
        singleExecutor.execute(new CommandRunnable(() -> {
            try {
                return block.run();
            } catch (Exception e) {
                // rethrow always throws, so this throw is never reached; it only lets the lambda
                // end without a return value.
                throw VibeoutNfcPlugin.<RuntimeException>rethrow(e);
            }
        }, invoke, this));
    }

    // Rethrows a checked exception unchanged, as the Kotlin block would.
    @SuppressWarnings("unchecked")
    private static <T extends Exception> T rethrow(Exception e) throws T {
        // The cast is unchecked, so the exception leaves with its own type; a TagLostException
        // stays a TagLostException.
        throw (T) e;
    }

    private TagSession session(String handle) throws NfcError {
        TagSession session = tagSessions.get(handle);
        if (session == null) {
            throw new NfcError("UNKNOWN_HANDLE", "No tag with handle " + handle + ".");
        }
        return session;
    }

    private static Chip detectChip(NfcA nfcA) throws IOException, NfcError {
        // Like identify, but here an unknown chip stops the command with UNKNOWN_CHIP.
        byte[] version = nfcA.transceive(new byte[]{0x60});
        Chip chip = ChipTable.detectChip(version);
        if (chip == null) {
            throw new NfcError("UNKNOWN_CHIP", ChipTable.describeUnknown(version) + " is not a known NTAG21x chip.");
        }
        return chip;
    }

    private static int configPage(Chip chip) throws NfcError {
        if (chip.cfg0Page == null) {
            throw new NfcError("UNSUPPORTED", chip.name + " has no NTAG21x configuration pages.");
        }
        return chip.cfg0Page;
    }

    /** PWD_AUTH; a refusal (NAK) becomes AUTH_FAILED and the link is reset for the next command. */
    private static byte[] authenticate(TagSession session, NfcA nfcA, int[] pwd) throws IOException, NfcError {
        try {
            // PWD_AUTH is 0x1B followed by the password bytes; the tag's answer, its PACK, is
            // returned as is.
            return nfcA.transceive(ArraysKt.plus(new byte[]{0x1B}, Ntag21x.toByteArray(pwd)));
        } catch (TagLostException e) {
            throw e;
        } catch (IOException e) {
            session.disconnect();
            throw new NfcError("AUTH_FAILED", "The tag refused the password.");
        }
    }

    private static void write(NfcA nfcA, int page, byte[] data) throws IOException {
        nfcA.transceive(Ntag21x.buildWriteCommand(data, page));
    }

    /** The records as NDEF message bytes; none gives an empty array. */
    private static byte[] ndefMessage(RecordArg[] records) throws NfcError {
        if (records.length == 0) {
            return new byte[0];
        }
        NdefRecord[] out = new NdefRecord[records.length];
        try {
            for (int i = 0; i < records.length; i++) {
                RecordArg r = records[i];
                // The record constructor checks the format against the other fields and throws
                // IllegalArgumentException, which surfaces as INVALID_RECORD.
                out[i] = new NdefRecord((short) r.getFormat(), Ntag21x.toByteArray(r.getKind()),
                        Ntag21x.toByteArray(r.getId()), Ntag21x.toByteArray(r.getPayload()));
            }
        } catch (IllegalArgumentException e) {
            throw new NfcError("INVALID_RECORD", e.getMessage());
        }
        return new NdefMessage(out).toByteArray();
    }

    private static JSArray ints(byte[] bytes) {
        JSArray out = new JSArray();
        for (byte b : bytes) {
            // Masking gives unsigned values: byte -1 is sent as 255.
            out.put(b & 0xFF);
        }
        return out;
    }

    private void stopProbeTicks() {
        // The handle is cleared before cancelling; cancel(false) lets a sample already running
        // finish.
        probeHandle = null;
        if (probeTicks != null) {
            probeTicks.cancel(false);
        }
    }

    /** The picked item goes to ContentQueryTask (1 file, 2 contact, 3 phone or email row). */
    private void picked(ActivityOutcome outcome, Invoke invoke, int taskType) {
        // A cancelled picker may return no data Intent at all, so both the result code and the URI
        // are checked.
        Uri uri = outcome.data == null ? null : outcome.data.getData();
        if (outcome.resultCode != Activity.RESULT_OK || uri == null) {
            invoke.reject("Nothing picked.", "CANCELLED");
            return;
        }
        ioExecutor.execute(new ContentQueryTask(this, uri, invoke, taskType));
    }

    private Uri fileUri(Invoke invoke, String id) {
        Uri uri = fileUris.get(id);
        if (uri == null) {
            // The rejection happens here, so callers only need to stop when the result is null.
            invoke.reject("No picked file with id " + id + ".", "UNKNOWN_FILE");
        }
        return uri;
    }

    /** The token setAuthToken stored, or "" when there is none. */
    private String storedToken() {
        try {
            // A store that cannot be opened gives an empty token, the same as when nothing was
            // stored.
            return AuthTokenStore.createSessionStore(activity).getString("token", "");
        } catch (Exception e) {
            return "";
        }
    }
}
