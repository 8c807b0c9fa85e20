package app.nearby.connection;

import app.tauri.plugin.JSObject;
import app.prirelin.link.NearbyShare;
import app.prirelin.link.NearbyShare$payloadCallback$1;

import com.google.android.gms.common.api.Status;

import j2.I4;

/**
 * kind 0 passes a connection result with its Status, and 1 handles a transfer update. Any other
 * kind re-sends a copy of an o2.j_2 with V set to 2.
 */
public final class PayloadEventTask extends I4 {
    public final int kind;
    public final Object first;
    public final Object second;

    public PayloadEventTask(int kind, Object first, Object second) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void a(final Object target) {
        switch (this.kind) {
            case 0: {
                final o2.c_2 callback = (o2.c_2) target;
                final ConnectionResultParams connectionResultParams = (ConnectionResultParams) this.first;
                final f0.a_2 resolution = new f0.a_2(11, (Status) this.second);
                callback.c(connectionResultParams.endpointId, resolution);
                return;
            }
            case 1: {
                final o2.i_2 listener = (o2.i_2) target;
                final PayloadTransferParams params = (PayloadTransferParams) this.first;
                final o2.h update = (o2.h) this.second;
                final NearbyShare nearbyShare = ((NearbyShare$payloadCallback$1) listener).nearbyShare;

                Q3.d.e("endpointId", params.endpointId);
                final int type = update.b;
                // Only type 1 updates are emitted. Type 2 updates are stored under update.a, and
                // every other type is ignored.
                if (type != 1) {
                    if (type == 2) {
                        nearbyShare.pendingPayloads.put(update.a, update);
                    }
                    return;
                }
                final byte[] bytes = update.c;
                // A type 1 update without bytes is dropped silently.
                if (bytes == null) {
                    return;
                }
                JSObject params2 = new JSObject().put(
                        "endpointId", params.endpointId).put("json", new String(bytes, X3.a_2.a));
                nearbyShare.events.plugin.emit("nearbyPayload", params2);
                return;
            }
            default: {
                final o2.i_2 listener = (o2.i_2) target;
                final String endpointId = (String) this.first;
                final o2.j_2 source = (o2.j_2) this.second;
                // Works on a fresh copy, so source keeps its own V.
                final o2.j_2 copy = new o2.j_2();
                copy.U = source.U;
                copy.W = source.W;
                copy.X = source.X;
                copy.V = 2;
                listener.a(endpointId, copy);
                return;
            }
        }
    }
}
