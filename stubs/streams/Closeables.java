// Stand-in for Kotlin's Closeable.closeFinally (kotlin.io CloseableKt); hands on to kotlin-stdlib.
package streams;

import java.io.Closeable;

public final class Closeables {
    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
