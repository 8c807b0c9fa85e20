// Stand-in for the phone's files app: a provider serving the files of one folder as picked documents.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

/** Serves content://host.documents/NAME from {@link #folder}: name, size, type and the bytes. */
public final class DocumentsProvider extends ContentProvider {
    public static final String AUTHORITY = "host.documents";
    public File folder;

    public static Uri uri(String name) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(name).build();
    }

    /** Puts a file into the folder and gives its content URI. */
    public Uri put(String name, byte[] bytes) throws IOException {
        Files.write(new File(folder, name).toPath(), bytes);
        return uri(name);
    }

    private File file(Uri uri) {
        return new File(folder, uri.getLastPathSegment());
    }

    @Override
    public boolean onCreate() {
        folder = new File(getContext().getCacheDir(), "documents");
        return folder.mkdirs() || folder.isDirectory();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        File f = file(uri);
        String[] cols = projection != null ? projection : new String[] {"_display_name", "_size", "mime_type"};
        MatrixCursor cursor = new MatrixCursor(cols);
        if (f.isFile()) {
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                row[i] = switch (cols[i]) {
                    case "_display_name" -> f.getName();
                    case "_size" -> f.length();
                    case "mime_type" -> getType(uri);
                    default -> null;
                };
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored and every file opens read-only, so a write through this
        // descriptor fails, unlike on a documents provider that grants write access.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
