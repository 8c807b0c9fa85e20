/*
 * Holds an immutable value of three non-null strings, compared and hashed by value.
 */
package app.prirelin.link;

import kotlin.jvm.internal.Intrinsics;

/**
 * A local network address: interface name, display label and IP.
 */
public final class LocalAddress {
    public final String iface;
    public final String label;
    public final String ip;

    public LocalAddress(String iface, String label, String ip) {
        // A null argument throws here, so hashCode can call hashCode on each field without a null
        // check.
        Intrinsics.checkNotNullParameter(iface, "iface");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(ip, "ip");
        this.iface = iface;
        this.label = label;
        this.ip = ip;
    }

    /**
     * Two instances are equal only when iface, label and ip all match.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocalAddress)) {
            return false;
        }
        LocalAddress localAddress = (LocalAddress) other;
        if (!Intrinsics.areEqual(iface, localAddress.iface)) {
            return false;
        }
        if (!Intrinsics.areEqual(label, localAddress.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(ip, localAddress.ip)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in order with 31, as ((iface*31)+label)*31+ip, in int arithmetic that
        // wraps on overflow, over the same fields equals compares.
        int result = iface.hashCode() * 31;
        int result2 = (label.hashCode() + result) * 31;
        return ip.hashCode() + result2;
    }

    @Override
    public final String toString() {
        return "LocalAddress(iface=" + iface + ", label=" + label + ", ip=" + ip + ")";
    }
}
