// Stand-in for the Play services Nearby Connections service: an in-process medium joining the clients of one
// process. It answers through the app's binder stubs, writing parcels as the *Params CREATORs read them.
package app.nearby.connection;

import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import nearby.TransferFile;
import nearby.TransferPayload;
import nearby.TransferUpdate;

final class NearbyMedium {
    /** An advertiser (with a name) or a discoverer, registered under its listener key. */
    private record Presence(NearbyApiClient client, Object key, String serviceId, String name, g2.b_2 stub) {
    }

    /** One side of a connection, kept in its client's links under the peer's endpoint id. */
    static final class End {
        final NearbyApiClient client;
        final String peerId;
        final ConnectionLifecycleStub stub;
        End peer;
        boolean accepted;
        boolean connected;
        /** The holder of the TransferCallback given on accept. */
        B0.g payloads;

        End(NearbyApiClient client, String peerId, ConnectionLifecycleStub stub) {
            this.client = client;
            this.peerId = peerId;
            this.stub = stub;
        }
    }

    private static final List<Presence> advertisers = new ArrayList<>();
    private static final List<Presence> discoverers = new ArrayList<>();
    private static int endpoints;

    static synchronized String newEndpointId() {
        return String.format("%04X", ++endpoints);
    }

    static synchronized void advertise(NearbyApiClient c, Object key, String name, String serviceId,
            ConnectionLifecycleStub stub, g2.b_2 result) {
        boolean already = has(advertisers, c);
        send(result, 2, 1, already ? 8001 : 0);
        if (!already) {
            Presence a = new Presence(c, key, serviceId, name, stub);
            advertisers.add(a);
            discoverers.forEach(d -> found(a, d));
        }
    }

    static synchronized void discover(NearbyApiClient c, Object key, String serviceId, DiscoveryListenerStub stub,
            g2.b_2 result) {
        boolean already = has(discoverers, c);
        send(result, 2, already ? 8002 : 0);
        if (!already) {
            Presence d = new Presence(c, key, serviceId, null, stub);
            discoverers.add(d);
            advertisers.forEach(a -> found(a, d));
        }
    }

    /** Ends the advertising (peers lose the endpoint) or discovery registered under key. */
    static synchronized void unregister(Object key, g2.b_2 result) {
        send(result, 2, 0);
        for (Presence a : advertisers) {
            if (a.key.equals(key)) {
                advertisers.remove(a);
                discoverers.stream().filter(d -> sees(a, d)).forEach(d -> send(d.stub, 3, 1, a.client.endpointId));
                return;
            }
        }
        for (Presence d : discoverers) {
            if (d.key.equals(key)) {
                discoverers.remove(d);
                send(d.stub, 5, 1);
                return;
            }
        }
    }

    /** Both sides get onConnectionInitiated with one shared random auth token. */
    static synchronized void requestConnection(NearbyApiClient c, String name, String endpointId,
            ConnectionLifecycleStub stub, g2.b_2 result) {
        Presence a = advertisers.stream().filter(x -> x.client != c && x.client.endpointId.equals(endpointId))
                .findFirst().orElse(null);
        int status = a == null ? 8011 : c.links.containsKey(endpointId) ? 8003 : 0;
        send(result, 2, status);
        if (status != 0) {
            return;
        }
        byte[] token = new byte[16];
        ThreadLocalRandom.current().nextBytes(token);
        End mine = new End(c, endpointId, stub);
        End theirs = new End(a.client, c.endpointId, (ConnectionLifecycleStub) a.stub);
        mine.peer = theirs;
        theirs.peer = mine;
        c.links.put(endpointId, mine);
        a.client.links.put(c.endpointId, theirs);
        send(stub, 2, 1, endpointId, a.name, token, false);
        send(theirs.stub, 2, 1, c.endpointId, name, token, true);
    }

    /** Once both sides accepted, both get a result with status 0 (and a bandwidth update). */
    static synchronized void accept(NearbyApiClient c, String endpointId, B0.g payloads, g2.b_2 result) {
        End e = answerable(c, endpointId, result);
        if (e == null) {
            return;
        }
        e.accepted = true;
        e.payloads = payloads;
        if (e.peer.accepted) {
            for (End x : new End[] {e, e.peer}) {
                x.connected = true;
                send(x.stub, 3, 1, x.peerId, 0);
                send(x.stub, 5, 1, x.peerId);
            }
        }
    }

    static synchronized void reject(NearbyApiClient c, String endpointId, g2.b_2 result) {
        End e = answerable(c, endpointId, result);
        if (e != null) {
            close(e, true, 8004);
        }
    }

    static synchronized void disconnect(NearbyApiClient c, String endpointId) {
        End e = c.links.get(endpointId);
        if (e != null) {
            close(e, true, 13);
        }
    }

    /** Drops all of c's connections: peers are told, c's own stubs report through clearAll. Returns the ids. */
    static synchronized List<String> dropAll(NearbyApiClient c) {
        List<String> ids = new ArrayList<>(c.links.keySet());
        for (String id : ids) {
            End e = c.links.get(id);
            close(e, false, 13);
            e.stub.clearAll();
        }
        return ids;
    }

    /** BYTES arrive whole; a FILE is copied into the receiver's cache dir with progress updates. */
    static synchronized void sendPayload(NearbyApiClient c, String endpointId, TransferPayload p, g2.b_2 result) {
        End e = c.links.get(endpointId);
        boolean on = e != null && e.connected;
        send(result, 2, on ? 0 : 8005);
        if (!on) {
            return;
        }
        File file = p.type == 2 ? new File(e.peer.client.context.getCacheDir(), "nearby-" + p.id) : null;
        TransferPayload copy = file == null ? new TransferPayload(p.id, 1, p.bytes.clone(), null)
                : new TransferPayload(p.id, 2, null, new TransferFile(Uri.fromFile(file), null));
        e.peer.payloads.a(new PayloadEventTask(1, new PayloadTransferParams(c.endpointId), copy));
        if (file == null) {
            update(e, p.id, 1, p.bytes.length, p.bytes.length);
            return;
        }
        long total = p.file.pfd.getStatSize();
        long sent = 0;
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(p.file.pfd);
                OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                sent += n;
                update(e, p.id, 3, total, sent);
            }
            update(e, p.id, 1, total, sent);
        } catch (IOException x) {
            update(e, p.id, 2, total, sent);
        }
    }

    private static boolean has(List<Presence> list, NearbyApiClient c) {
        return list.stream().anyMatch(x -> x.client == c);
    }

    private static boolean sees(Presence a, Presence d) {
        return a.client != d.client && a.serviceId.equals(d.serviceId);
    }

    private static void found(Presence a, Presence d) {
        if (sees(a, d)) {
            send(d.stub, 2, 1, a.client.endpointId, a.serviceId, a.name, 0);
        }
    }

    /** The undecided side of c's connection to endpointId, after answering the call; null if none. */
    private static End answerable(NearbyApiClient c, String endpointId, g2.b_2 result) {
        End e = c.links.get(endpointId);
        int status = e == null ? 8011 : e.accepted ? 8003 : 0;
        send(result, 2, status);
        return status == 0 ? e : null;
    }

    /** Removes the connection; a connected side gets onDisconnected, a pending one a result with status. */
    private static void close(End e, boolean both, int status) {
        e.client.links.remove(e.peerId);
        e.peer.client.links.remove(e.peer.peerId);
        for (End x : both ? new End[] {e, e.peer} : new End[] {e.peer}) {
            if (x.connected) {
                send(x.stub, 4, 1, x.peerId);
            } else {
                send(x.stub, 3, 1, x.peerId, status);
            }
        }
    }

    /** One transfer update to each side; a failure goes through PayloadEventTask, which marks it failed. */
    private static void update(End e, long id, int status, long total, long sent) {
        for (End x : new End[] {e, e.peer}) {
            TransferUpdate u = new TransferUpdate();
            u.payloadId = id;
            u.status = status;
            u.totalBytes = total;
            u.bytesTransferred = sent;
            x.payloads.a(status == 2 ? new PayloadEventTask(2, x.peerId, u)
                    : new ConnectionEventTask(new PayloadReceivedParams(x.peerId, u), 6));
        }
    }

    /** Writes values in order (a 1 marks a parcelable's presence) and hands the parcel to the stub. */
    private static void send(g2.b_2 stub, int code, Object... values) {
        Parcel p = Parcel.obtain();
        for (Object v : values) {
            if (v instanceof String s) {
                p.writeString(s);
            } else if (v instanceof byte[] bytes) {
                p.writeByteArray(bytes);
            } else {
                p.writeInt(v instanceof Boolean flag ? (flag ? 1 : 0) : (Integer) v);
            }
        }
        p.setDataPosition(0);
        stub.i(p, code);
        p.recycle();
    }
}
