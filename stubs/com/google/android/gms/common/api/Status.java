// Stand-in for Play services' com.google.android.gms.common.api.Status.
package com.google.android.gms.common.api;

public final class Status {
    public final int V;
    public final String W;

    public Status(int code, String message) {
        this.V = code;
        this.W = message;
    }

    /** isSuccess. */
    public boolean a() {
        return V <= 0;
    }
}
