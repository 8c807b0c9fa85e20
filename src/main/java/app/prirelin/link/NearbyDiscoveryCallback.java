/*
 * Each NearbyShare.discover() call creates one of these; it only stores that NearbyShare.
 */
package app.prirelin.link;

import nearby.DiscoveryCallback;

public final class NearbyDiscoveryCallback extends DiscoveryCallback {
    public final NearbyShare nearbyShare;

    public NearbyDiscoveryCallback(NearbyShare nearbyShare) {
        this.nearbyShare = nearbyShare;
    }
}
