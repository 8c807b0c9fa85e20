package app.prirelin.link;

import nearby.DiscoveryCallback;

public final class NearbyShare$discover$callback$1 extends DiscoveryCallback {
    public final NearbyShare nearbyShare;

    public NearbyShare$discover$callback$1(NearbyShare nearbyShare) {
        this.nearbyShare = nearbyShare;
    }
}
