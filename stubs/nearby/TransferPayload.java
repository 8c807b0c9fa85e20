// Stand-in for Play services Nearby's Payload (BYTES and FILE).
package nearby;

import android.os.ParcelFileDescriptor;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Only BYTES and FILE payloads exist in this stub, unlike Nearby's Payload, which also offers
 * STREAM.
 */
public final class TransferPayload {
    public final long id;
    /** 1 BYTES, 2 FILE. */
    public final int type;
    public final byte[] bytes;
    public final TransferFile file;

    public TransferPayload(long id, int type, byte[] bytes, TransferFile file) {
        this.id = id;
        this.type = type;
        this.bytes = bytes;
        this.file = file;
    }

    public static TransferPayload fromBytes(byte[] bytes) {
        return new TransferPayload(newId(), 1, bytes, null);
    }

    public static TransferPayload fromFile(ParcelFileDescriptor pfd) {
        return new TransferPayload(newId(), 2, null, new TransferFile(null, pfd));
    }

    private static long newId() {
        return ThreadLocalRandom.current().nextLong(Long.MAX_VALUE);
    }
}
