// Stand-in for androidx.webkit's AssetHelper (an AAR, not on Maven Central).
package assets;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.net.URLConnection;

public final class AssetPathResolver {
    public final Context context;

    public AssetPathResolver(Context context) {
        this.context = context;
    }

    /** The MIME type for the file name's extension, text/plain when none is known. */
    public static String guessMimeType(String path) {
        String mime = URLConnection.guessContentTypeFromName(path);
        if (mime == null) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        }
        return mime == null ? "text/plain" : mime;
    }
}
