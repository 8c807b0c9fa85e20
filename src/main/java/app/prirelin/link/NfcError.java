/*
 * An exception that carries an error code alongside its message; a null code or message makes the
 * constructor throw.
 */
package app.prirelin.link;

import kotlin.jvm.internal.Intrinsics;

public final class NfcError extends Exception {
    public final String errorCode;

    public NfcError(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        Intrinsics.checkNotNullParameter(errorCode, "code");
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
