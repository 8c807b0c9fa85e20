package app.prirelin.link;

import android.content.Context;
import android.net.Uri;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves one content:// file over HTTP on the local network, under a random path token.
 */
public final class FileServer {

    /**
     * One static generator is shared by every instance; it is used only to pick the token
     * characters.
     */
    public static final SecureRandom random = new SecureRandom();

    public final Context context;
    public final Uri uri;

    /** File name sent in Content-Disposition and, URL-encoded, in the path. */
    public final String fileName;
    /** Byte size; when negative no Content-Length header is sent. */
    public final long fileSize;
    /** MIME type sent as the response Content-Type. */
    public final String mimeType;
    /**
     * Receives the running transfer count after each complete body copy; HEAD requests and a null
     * input stream never reach it.
     */
    public final Function1 callback;

    /** Random path segment guarding the endpoint. */
    public final String token;
    /** Path of the file: the token followed by the encoded file name. */
    public final String streamUrl;

    /**
     * Same token as streamUrl but without the file name, e.g. "/abcdefghjk/".
     */
    public final String urlPrefix;

    /**
     * Bound to port 0, so the system chooses any free port; callers must read the actual port from
     * this socket.
     */
    public final ServerSocket serverSocket;
    public final ExecutorService executor;
    /**
     * Volatile because stop() writes it on one thread while the executor's threads read it.
     */
    public volatile boolean running;
    /**
     * Atomic because file transfers can finish concurrently on different pool threads.
     */
    public final AtomicInteger requestCount;

    public FileServer(Context context, Uri uri, String fileName, long fileSize, String mimeType, Function1 onRequest) throws IOException {
        this.context = context;
        this.uri = uri;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
        this.callback = onRequest;
        // The 31 characters leave out i, l, o, 0 and 1, so nextInt(31) reaches every one of them.
        // Ten picks give 31^10, about 8.2e14, possible tokens.
        String alphanumeric = "abcdefghjkmnpqrstuvwxyz23456789";
        // The range only drives ten iterations; its values are discarded.
        Iterable range = new IntRange(1, 10);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator it = range.iterator();
        while (it.hasNext()) {
            it.next();
            arrayList.add(Character.valueOf(alphanumeric.charAt(random.nextInt(31))));
        }
        // Empty separator, prefix and postfix join the characters into one plain string.
        this.token = CollectionsKt.joinToString(arrayList, "", "", "", -1, "...", null);
        this.serverSocket = new ServerSocket(0);
        this.executor = Executors.newCachedThreadPool();
        this.requestCount = new AtomicInteger(0);
        this.running = true;
        String encodedName = URLEncoder.encode(fileName, "UTF-8");
        Intrinsics.checkNotNullExpressionValue(encodedName, "encode(...)");
        // URLEncoder uses form encoding, turning spaces into "+", so they are rewritten as %20 for
        // a path, e.g. "my file.pdf" becomes "/<token>/my%20file.pdf".
        this.streamUrl = "/" + token + "/" + StringsKt.replace(encodedName, "+", "%20", false);
        this.urlPrefix = "/" + token + "/";
        // Submitted last, so the task receives this object only after every field has been
        // assigned.
        this.executor.execute(new DispatchTask(3, this));
    }

    /** Stops the accept loop, unblocks accept() and interrupts handlers in flight. */
    public final void stop() {
        // Order matters: the flag is cleared first so the loop does not treat the close as a new
        // failure to retry. Closing then unblocks accept(), and shutdownNow interrupts any
        // handlers. A close error is swallowed so the pool is still shut down.
        running = false;
        try {
            serverSocket.close();
        } catch (Exception ignored) {
        }
        executor.shutdownNow();
    }

    public static void writeResponse(OutputStream out, String status, String contentType, byte[] body, boolean head) throws IOException {
        // Content-Length is taken from body.length even for HEAD, so a HEAD reply reports the size
        // the GET body would have, without sending it.
        String header = "HTTP/1.1 " + status + "\r\nContent-Type: " + contentType + "\r\nContent-Length: " + body.length + "\r\nCache-Control: no-store\r\nConnection: close\r\nAccess-Control-Allow-Origin: *\r\n\r\n";
        Charset utf8 = kotlin.text.Charsets.UTF_8;
        byte[] bytes = header.getBytes(utf8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        out.write(bytes);
        if (!head) out.write(body);
        out.flush();
    }

    /**
     * Headers first, then pipe the content:// bytes straight to the socket — no full buffer in
     * RAM.
     */
    public final void writeFile(OutputStream out, boolean head) throws IOException, IllegalAccessException, InvocationTargetException {
        // Builds an ASCII fallback name for the quoted filename, e.g. naïve "x".txt becomes na_ve
        // _x_.txt. The exact UTF-8 name goes into filename* as percent-encoding.
        ArrayList safeChars = new ArrayList(this.fileName.length());
        for (int i = 0; i < this.fileName.length(); i++) {
            char ch = this.fileName.charAt(i);
            // Only printable ASCII without quotes or backslashes goes into the quoted filename.
            if (ch < ' ' || ch >= '\u007f' || ch == '"' || ch == '\\') {
                ch = '_';
            }
            safeChars.add(Character.valueOf(ch));
        }
        String encodedName = URLEncoder.encode(this.fileName, "UTF-8");
        Intrinsics.checkNotNullExpressionValue(encodedName, "encode(...)");
        String safe = "attachment; filename=\"" + CollectionsKt.joinToString(safeChars, "", "", "", -1, "...", null) + "\"; filename*=UTF-8''" + StringsKt.replace(encodedName, "+", "%20", false);
        StringBuilder headers = new StringBuilder("HTTP/1.1 200 OK\r\nContent-Type: ");
        headers.append(this.mimeType).append("\r\nContent-Disposition: ").append(safe);
        headers.append("\r\nCache-Control: no-store\r\nConnection: close\r\nAccess-Control-Allow-Origin: *\r\n");
        // For a negative size the header is left out, and with Connection: close the client reads
        // until the socket closes.
        if (this.fileSize >= 0) {
            headers.append("Content-Length: ").append(this.fileSize).append("\r\n");
        }
        headers.append("\r\n");
        byte[] headerBytes = headers.toString().getBytes(kotlin.text.Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(headerBytes, "getBytes(...)");
        out.write(headerBytes);
        if (!head) {
            // A null stream ends the method after the headers, without flushing and without
            // counting a transfer.
            InputStream in = this.context.getContentResolver().openInputStream(this.uri);
            if (in == null) {
                return;
            }
            // On any error the stream is closed with the error kept as primary, then the error is
            // rethrown, so neither the count nor the callback runs.
            try {
                // Copies in 64 KiB chunks straight from the resolver stream to the socket.
                ByteStreamsKt.copyTo(in, out, 65536);
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(in, th);
                    throw th2;
                }
            }
            in.close();
            // Counting happens only after the whole body was copied, so aborted downloads do not
            // raise the number.
            Integer count = this.requestCount.incrementAndGet();
            this.callback.invoke(count);
        }
        out.flush();
    }

    public static final class Companion {

        /**
         * Lists the private IPv4 addresses of active interfaces, labelled and ranked by the kind
         * of interface.
         */
        public static ArrayList listLocalAddresses() {
            // Collects pairs of interface name and IPv4 string from interfaces that are up and not
            // loopback. Any exception stops the enumeration and keeps what was gathered so far.
            ArrayList<Pair> raw = new ArrayList<>();
            try {
                Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
                Intrinsics.checkNotNullExpressionValue(ifaces, "getNetworkInterfaces(...)");
                while (ifaces.hasMoreElements()) {
                    NetworkInterface ni = ifaces.nextElement();
                    if (ni.isUp() && !ni.isLoopback()) {
                        Enumeration<InetAddress> addrs = ni.getInetAddresses();
                        Intrinsics.checkNotNullExpressionValue(addrs, "getInetAddresses(...)");
                        while (addrs.hasMoreElements()) {
                            InetAddress addr = addrs.nextElement();
                            if (addr instanceof Inet4Address) {
                                String hostAddress = ((Inet4Address) addr).getHostAddress();
                                if (hostAddress != null) {
                                    raw.add(new Pair(ni.getName(), hostAddress));
                                }
                            }
                        }
                    }
                }
            } catch (Exception unused) {
            }
            ArrayList<Pair> candidates = new ArrayList<>();
            next:
            for (Pair entry : raw) {
                String iface = (String) entry.getFirst();
                String ip = (String) entry.getSecond();
                Intrinsics.checkNotNullParameter(ip, "ip");
                // Each dot-separated part is parsed as a decimal int, and unparsable parts are
                // dropped. A bad part therefore leaves fewer than four numbers and fails the size
                // check, e.g. "192.168.1.x".
                Iterable parts = (Iterable) StringsKt.split(ip, new String[]{"."}, false, 0);
                ArrayList nums = new ArrayList();
                Iterator it = parts.iterator();
                while (it.hasNext()) {
                    String part = (String) it.next();
                    // Decimal int with optional sign, null on anything else or on overflow.
                    Integer value = null;
                    int length = part.length();
                    parse:
                    if (length != 0) {
                        char first = part.charAt(0);
                        // Digits are accumulated as a negative number so that values down to
                        // Integer.MIN_VALUE fit. The checks before multiplying and before
                        // subtracting each digit return null instead of wrapping. For example,
                        // "172" runs 0, -1, -17, -172 and yields 172.
                        int limit = -Integer.MAX_VALUE;
                        int start;
                        boolean negative;
                        // A first character below '0' must be a sign followed by at least one
                        // digit; a lone "+" or "-", or any other symbol, gives null.
                        if (first < '0') {
                            if (length == 1) {
                                break parse;
                            }
                            start = 1;
                            if (first == '+') {
                                negative = false;
                            } else if (first == '-') {
                                negative = true;
                                limit = Integer.MIN_VALUE;
                            } else {
                                break parse;
                            }
                        } else {
                            start = 0;
                            negative = false;
                        }
                        int limitForMaxRadix = -59652323;
                        int limitBeforeMul = limitForMaxRadix;
                        int result = 0;
                        for (int k = start; k < length; k++) {
                            int digit = Character.digit((int) part.charAt(k), 10);
                            if (digit < 0) {
                                break parse;
                            }
                            if (result < limitBeforeMul) {
                                if (limitBeforeMul != limitForMaxRadix) {
                                    break parse;
                                }
                                limitBeforeMul = limit / 10;
                                if (result < limitBeforeMul) {
                                    break parse;
                                }
                            }
                            result *= 10;
                            if (result < limit + digit) {
                                break parse;
                            }
                            result -= digit;
                        }
                        value = negative ? result : -result;
                    }
                    if (value != null) {
                        nums.add(value);
                    }
                }
                if (nums.size() == 4) {
                    if (!nums.isEmpty()) {
                        Iterator it2 = nums.iterator();
                        while (it2.hasNext()) {
                            int n = ((Number) it2.next()).intValue();
                            // Any octet outside 0..255 skips the whole entry through the labelled
                            // continue.
                            if (!(0 <= n && n < 256)) {
                                continue next;
                            }
                        }
                    }
                    // 10.0.0.0/8, 172.16.0.0/12 and 192.168.0.0/16 only.
                    boolean inRfc1918 = ((Number) nums.get(0)).intValue() == 10
                            || (((Number) nums.get(0)).intValue() == 172 && 16 <= ((Number) nums.get(1)).intValue() && ((Number) nums.get(1)).intValue() < 32)
                            || (((Number) nums.get(0)).intValue() == 192 && ((Number) nums.get(1)).intValue() == 168);
                    if (!inRfc1918) continue;
                    // lo and rmnet interfaces are excluded even when their address is private.
                    if (StringsKt.startsWith(iface, "lo", false) || StringsKt.startsWith(iface, "rmnet", false)) continue;
                    candidates.add(entry);
                }
            }
            ArrayList hsAddrs = new ArrayList();
            int i = 0;
            for (int size = candidates.size(); i < size; ) {
                Object elem = candidates.get(i);
                i++;
                Pair entry = (Pair) elem;
                String iface = (String) entry.getFirst();
                String ip = (String) entry.getSecond();
                // The checks are ordered: exactly "wlan0" ranks 0, so "wlan1" falls through to the
                // hotspot rank 1. rndis, usb and ncm interfaces are dropped, and any other
                // interface ranks 2 with its name in the label.
                Pair p = iface.equals("wlan0")
                        ? new Pair(0, "Same Wi-Fi")
                        : (StringsKt.startsWith(iface, "swlan", false) || StringsKt.startsWith(iface, "ap", false) || StringsKt.startsWith(iface, "wlan", false))
                                ? new Pair(1, "This phone's hotspot")
                                : (StringsKt.startsWith(iface, "rndis", false) || StringsKt.startsWith(iface, "usb", false) || StringsKt.startsWith(iface, "ncm", false))
                                        ? null
                                        : new Pair(2, "Local network (" + iface + ")");
                if (p == null) continue;
                hsAddrs.add(new Triple(((Number) p.getFirst()).intValue(), iface, new LocalAddress(iface, (String) p.getSecond(), ip)));
            }
            Function1[] selectors = {AddressRankKey.INSTANCE, AddressInterfaceKey.INSTANCE};
            // compareBy applies AddressRankKey first and AddressInterfaceKey only to break ties.
            // sortedWith is stable, so fully equal keys keep their enumeration order.
            Iterable<Triple> sorted = (Iterable<Triple>) CollectionsKt.sortedWith(hsAddrs, ComparisonsKt.compareBy(selectors));
            ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
            Iterator it3 = sorted.iterator();
            while (it3.hasNext()) {
                // Only the LocalAddress of each triple is returned; the rank and interface were
                // kept just for sorting.
                result.add(((Triple) it3.next()).getThird());
            }
            return result;
        }
    }
}
