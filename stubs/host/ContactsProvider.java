// Stand-in for the phone's contacts app: the contacts provider (com.android.contacts) with contacts and their data rows.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/** Answers contacts/ID (or a lookup URI ending in the ID), data and data/ID, as a picker's result URIs lead. */
public final class ContactsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.contacts";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
        db.execSQL("CREATE TABLE rows (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT)");
        db.execSQL("CREATE VIEW data AS SELECT rows._id AS _id, contact_id, mimetype, data1, display_name"
            + " FROM rows JOIN contacts ON contacts._id = contact_id");
        return true;
    }

    /** Adds a contact; gives its contact URI, then the data URIs of its phones, then of its emails. */
    public List<Uri> add(String name, List<String> phones, List<String> emails, String org, String url) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        long id = db.insert("contacts", null, contact);
        List<Uri> uris = new ArrayList<>(List.of(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
        for (String phone : phones) {
            uris.add(row(id, "vnd.android.cursor.item/phone_v2", phone));
        }
        for (String email : emails) {
            uris.add(row(id, "vnd.android.cursor.item/email_v2", email));
        }
        row(id, "vnd.android.cursor.item/organization", org);
        row(id, "vnd.android.cursor.item/website", url);
        return uris;
    }

    private Uri row(long contact, String mimetype, String value) {
        ContentValues row = new ContentValues();
        row.put("contact_id", contact);
        row.put("mimetype", mimetype);
        row.put("data1", value);
        return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, db.insert("rows", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<String> path = uri.getPathSegments();
        if (path.size() > 1) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            args = DatabaseUtils.appendSelectionArgs(args, new String[] {path.get(path.size() - 1)});
        }
        // For a lookup URI, only the last segment is used here, taken as the _id, while the
        // contacts provider also resolves the lookup key.
        return db.query(path.get(0).equals("contacts") ? "contacts" : "data", projection, selection, args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, while the contacts provider gives the MIME type of a contact
        // or a data row.
        return null;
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
