// Stand-in for Kotlin's InputStream.copyTo (kotlin.io ByteStreamsKt); hands on to kotlin-stdlib.
package streams;

import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopy {
    public static long copy(InputStream in, OutputStream out, int bufferSize) {
        return kotlin.io.ByteStreamsKt.copyTo(in, out, bufferSize);
    }
}
