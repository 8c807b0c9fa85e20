package app.prirelin.link;

import runtime.Intrinsics;

public final class NfcError extends Exception {
    public final String errorCode;

    public NfcError(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        Intrinsics.checkNotNullParameter("code", errorCode);
        Intrinsics.checkNotNullParameter("message", message);
    }
}
