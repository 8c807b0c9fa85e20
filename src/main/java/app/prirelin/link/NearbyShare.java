package app.prirelin.link;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import app.nearby.connection.NearbyApiClient;

import nearby.TransferPayload;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Nearby sharing under one service id: advertise, discover, connect, send JSON and files. Events reach
 * listener.plugin through lifecycleCallback, payloadCallback and the discover callback; a failed call is
 * reported through listener.onFailure with its step.
 */
public final class NearbyShare {
    public static final String SERVICE_ID = "app.prirelin.link.SHARE";

    /** The step a reported failure belongs to. */
    public enum Failure { ADVERTISE, DISCOVER, REACH, ACCEPT, CONNECT, SEND, SEND_FILE }

    public final NearbyShareListener listener;
    /** File payloads in flight by payload id: sent ones from sendFile, received ones from PayloadEventTask. */
    public final Map<Long, TransferPayload> payloads = new ConcurrentHashMap<>();
    public final NearbyLifecycleCallback lifecycleCallback = new NearbyLifecycleCallback(this);
    public final NearbyPayloadCallback payloadCallback = new NearbyPayloadCallback(this);
    private final NearbyApiClient client;

    public NearbyShare(Context context, NearbyShareListener listener) {
        this.listener = listener;
        this.client = new NearbyApiClient(context);
    }

    public void advertise(String name) {
        client.startAdvertising(name, SERVICE_ID, lifecycleCallback)
                .addOnFailureListener(new AdvertiseFailureCallback(this, 0));
    }

    public void discover() {
        NearbyDiscoveryCallback callback = new NearbyDiscoveryCallback(this);
        client.startDiscovery(SERVICE_ID, callback).addOnFailureListener(new AdvertiseFailureCallback(this, 1));
    }

    /** name is this phone's name as the peer sees it. */
    public void requestConnection(String name, String endpointId) {
        client.requestConnection(name, endpointId, lifecycleCallback)
                .addOnFailureListener(new NearbyFailureCallback(this, endpointId, 2));
    }

    public void accept(String endpointId) {
        client.acceptConnection(endpointId, payloadCallback)
                .addOnFailureListener(new NearbyFailureCallback(this, endpointId, 0));
    }

    /** A failed answer is reported as an ACCEPT failure. */
    public void reject(String endpointId) {
        client.rejectConnection(endpointId).addOnFailureListener(new NearbyFailureCallback(this, endpointId, 0));
    }

    public void disconnect(String endpointId) {
        client.disconnectFromEndpoint(endpointId);
    }

    public void send(String endpointId, String json) {
        client.sendPayload(endpointId, TransferPayload.fromBytes(json.getBytes(StandardCharsets.UTF_8)))
                .addOnFailureListener(new NearbyFailureCallback(this, endpointId, 1));
    }

    /** Sends the file; progress, sent and failed events follow through payloadCallback. Returns the payload id. */
    public long sendFile(String endpointId, ParcelFileDescriptor pfd) {
        TransferPayload payload = TransferPayload.fromFile(pfd);
        payloads.put(payload.id, payload);
        client.sendPayload(endpointId, payload).addOnFailureListener(new NearbyFailureCallback(this, endpointId, 3));
        return payload.id;
    }

    public void stop() {
        client.stopAdvertising();
        client.stopDiscovery();
        client.stopAllEndpoints();
    }
}
