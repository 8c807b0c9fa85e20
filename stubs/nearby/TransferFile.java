// Stand-in for Play services Nearby's Payload.File: an outgoing file's descriptor, or a received file's Uri.
package nearby;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

public final class TransferFile {
    public final Uri uri;
    public final ParcelFileDescriptor pfd;

    public TransferFile(Uri uri, ParcelFileDescriptor pfd) {
        this.uri = uri;
        this.pfd = pfd;
    }
}
