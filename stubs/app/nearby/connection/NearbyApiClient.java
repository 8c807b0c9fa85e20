// Stand-in for Play services Nearby's ConnectionsClient (a GoogleApi): registers the app's callbacks through
// ConnectionRegistry and calls the in-process NearbyMedium, which answers through the binder stubs.
package app.nearby.connection;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import nearby.TransferPayload;

public final class NearbyApiClient {
    final Context context;
    /** This client's endpoint id as peers see it. */
    final String endpointId = NearbyMedium.newEndpointId();
    /** Connections by peer endpoint id; guarded by NearbyMedium. */
    final Map<String, NearbyMedium.End> links = new HashMap<>();
    private final ConnectionRegistry registry = new ConnectionRegistry();

    public NearbyApiClient(Context context) {
        this.context = context;
    }

    public B0.g createListenerHolder(String tag, Object listener) {
        return new B0.g(listener, j2.s3_2.a(tag, listener));
    }

    public u2.j_2 registerListener(B0.t_2 registration) {
        return registration.V.register.get();
    }

    public u2.j_2 unregisterListener(U1.g key, int code) {
        return call(t -> NearbyMedium.unregister(key, new ResultListenerStub(t)));
    }

    /**
     * Takes no AdvertisingOptions, unlike ConnectionsClient.startAdvertising, so no advertising
     * strategy can be chosen here.
     */
    public u2.j_2 startAdvertising(String name, String serviceId, nearby.ConnectionCallback callback) {
        return register(callback, "advertising", (holder, t) -> NearbyMedium.advertise(this, holder.c, name, serviceId,
                new ConnectionLifecycleStub(holder), new StartAdvertisingResultStub(t)));
    }

    /**
     * Takes no DiscoveryOptions, unlike ConnectionsClient.startDiscovery, so no discovery strategy
     * can be chosen here.
     */
    public u2.j_2 startDiscovery(String serviceId, nearby.DiscoveryCallback callback) {
        return register(callback, "discovery", (holder, t) -> NearbyMedium.discover(this, holder.c, serviceId,
                new DiscoveryListenerStub(holder), new ResultListenerStub(t)));
    }

    public u2.j_2 requestConnection(String name, String endpointId, nearby.ConnectionCallback callback) {
        return register(callback, endpointId, (holder, t) -> NearbyMedium.requestConnection(this, name, endpointId,
                new ConnectionLifecycleStub(holder), new ResultListenerStub(t)));
    }

    public u2.j_2 acceptConnection(String endpointId, nearby.TransferCallback callback) {
        return register(callback, endpointId,
                (holder, t) -> NearbyMedium.accept(this, endpointId, holder, new ResultListenerStub(t)));
    }

    public u2.j_2 rejectConnection(String endpointId) {
        return call(t -> NearbyMedium.reject(this, endpointId, new ResultListenerStub(t)));
    }

    public u2.j_2 sendPayload(String endpointId, TransferPayload payload) {
        return call(t -> NearbyMedium.sendPayload(this, endpointId, payload, new ResultListenerStub(t)));
    }

    public void disconnectFromEndpoint(String endpointId) {
        NearbyMedium.disconnect(this, endpointId);
        registry.disconnect(this, endpointId);
    }

    public void stopAdvertising() {
        registry.disconnect(this, "advertising");
    }

    public void stopDiscovery() {
        registry.disconnect(this, "discovery");
    }

    public void stopAllEndpoints() {
        for (String id : NearbyMedium.dropAll(this)) {
            registry.disconnect(this, id);
        }
    }

    /** Tracks listener under tag (advertising, discovery or an endpoint id) and registers it by the service call. */
    private u2.j_2 register(Object listener, String tag, BiConsumer<B0.g, TaskCompletionHolder> service) {
        B0.g holder = registry.track(this, listener, tag);
        return registry.connect(this, new B0.t_2(new A2.i_2(holder, () -> call(t -> service.accept(holder, t)))));
    }

    /**
     * The medium runs on this thread and answers before the task is returned, where Play services
     * answers later over a binder.
     */
    private static u2.j_2 call(Consumer<TaskCompletionHolder> service) {
        TaskCompletionHolder t = new TaskCompletionHolder();
        service.accept(t);
        return t.source.a;
    }
}
