/*
 * Runs content-provider work for the plugin and settles the task's Invoke with a JSON result or an
 * error code. Sharing and registering a file both read a display name and size from the uri's
 * first row, falling back to "file" and -1, and take the MIME type from the resolver, defaulting
 * to application/octet-stream. Sharing swaps the plugin's FileServer for a new one and reports
 * per-interface URLs. Registering stores the uri in the plugin's fileUris map under a generated
 * id. Contact reads go through the contacts provider, either gathering every data row of a whole
 * contact or reading the single row of a picked phone or email.
 */
package app.prirelin.link;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSArray;
import app.tauri.plugin.JSObject;
import kotlin.io.CloseableKt;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Runnable picked by taskType: 0 starts a FileServer for uri, 1 registers uri under a new id, 2
 * reads a whole contact, any other value reads one picked phone or email row. Every path answers
 * invoke once, resolving on success or rejecting with a message and code.
 */
public final class ContentQueryTask implements Runnable {
    public final int taskType;
    public final Invoke invoke;
    public final VibeoutNfcPlugin plugin;
    /**
     * Content uri the chosen branch reads: for type 2 it must yield a row with _id and
     * display_name, and for the default branch a row with display_name, data1 and mimetype.
     */
    public final Uri uri;

    public ContentQueryTask(VibeoutNfcPlugin plugin, Uri uri, Invoke invoke, int taskType) {
        this.taskType = taskType;
        this.plugin = plugin;
        this.uri = uri;
        this.invoke = invoke;
    }

    @Override
    public final void run() {
        VibeoutNfcPlugin plugin;
        Uri uri;
        Invoke invoke;
        switch (taskType) {
            case 0:
                plugin = this.plugin;
                uri = this.uri;
                invoke = this.invoke;
                try {
                    FileServer fileServer;
                    fileServer = plugin.fileServer;
                    // The old server is stopped before a new one is built, so the plugin holds at
                    // most one FileServer at a time.
                    if (fileServer != null) {
                        fileServer.stop();
                    }
                    // A provider may omit the name or the size, so both have fallbacks below.
                    Cursor cursor = plugin.activity.getContentResolver().query(uri, new String[]{"_display_name", "_size"}, null, null, null);
                    String name = "file";
                    // -1 marks an unknown size and is kept when the cursor is null or empty, or
                    // its size column is null.
                    long size = -1;
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                name = cursor.getString(0);
                                if (name == null) {
                                    name = "file";
                                }
                                // The isNull check keeps a missing size at -1 instead of reading
                                // it as a number.
                                if (!cursor.isNull(1)) {
                                    size = cursor.getLong(1);
                                }
                            } else {
                                size = -1;
                            }
                        } catch (Throwable th) {
                            // closeFinally closes the cursor but still rethrows th as the error;
                            // the outer catch then turns an Exception into an IO rejection.
                            CloseableKt.closeFinally(cursor, th);
                            throw th;
                        }
                        cursor.close();
                    }
                    String mime;
                    // getType returns null when the resolver knows no type, hence the octet-stream
                    // default.
                    String type = plugin.activity.getContentResolver().getType(uri);
                    if (type == null) {
                        mime = "application/octet-stream";
                    } else {
                        mime = type;
                    }
                    Context applicationContext = plugin.activity.getApplicationContext();
                    // The server gets the name, size and MIME type read above, plus a
                    // FileServedListener over the plugin.
                    FileServer server = new FileServer(applicationContext, uri, name, size, mime, new FileServedListener(plugin));
                    // Kept on the plugin so that the next share can stop it.
                    plugin.fileServer = server;

                    JSArray links = new JSArray();
                    // Each local address adds one entry to links, with the same port and paths.
                    ArrayList addresses = FileServer.Companion.listLocalAddresses();
                    int count = addresses.size();
                    for (int i = 0; i < count; i++) {
                        LocalAddress localAddress = (LocalAddress) addresses.get(i);
                        String page = "http://" + localAddress.ip + ":" + server.serverSocket.getLocalPort() + server.urlPrefix;
                        String file = "http://" + localAddress.ip + ":" + server.serverSocket.getLocalPort() + server.streamUrl;
                        links.put(new JSObject().put("label", localAddress.label).put("iface", localAddress.iface).put("page", page).put("file", file));
                    }

                    // Only the stream URL is given for loopback, and it is reachable only from the
                    // device itself.
                    String loopback = "http://127.0.0.1:" + server.serverSocket.getLocalPort() + server.streamUrl;
                    invoke.resolve(new JSObject().put("port", server.serverSocket.getLocalPort()).put("links", links).put("loopback", loopback));
                } catch (Exception e) {
                    // Any Exception from stopping, querying or building the server ends up here,
                    // so the caller gets a rejection rather than no answer.
                    invoke.reject("Could not start sharing: " + e.getMessage(), "IO");
                }
                return;

            case 1:
                plugin = this.plugin;
                uri = this.uri;
                invoke = this.invoke;
                Context context = plugin.activity;
                try {
                    long size = -1;
                    String name = "file";
                    // This uses the same name and size lookup and fallbacks as the sharing branch.
                    Cursor cursor = context.getContentResolver().query(uri, new String[]{"_display_name", "_size"}, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                String string = cursor.getString(0);
                                if (string != null) {
                                    name = string;
                                }
                                if (!cursor.isNull(1)) {
                                    size = cursor.getLong(1);
                                }
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(cursor, th);
                            throw th;
                        }
                        cursor.close();
                    }
                    String mime;
                    String type = context.getContentResolver().getType(uri);
                    if (type == null) {
                        mime = "application/octet-stream";
                    } else {
                        mime = type;
                    }
                    // getAndIncrement returns the value from before the increment: with the
                    // counter at 7 the id is "f7" and the counter becomes 8.
                    String id = "f" + plugin.idCounter.getAndIncrement();
                    // The map lets the returned id be resolved back to this uri.
                    plugin.fileUris.put(id, uri);
                    invoke.resolve(new JSObject().put("id", id).put("name", name).put("size", size).put("mime", mime));
                } catch (Exception e) {
                    invoke.reject("Could not open the file: " + e.getMessage(), "IO");
                }
                return;

            case 2:
                plugin = this.plugin;
                uri = this.uri;
                Invoke contactInvoke = this.invoke;
                try {
                    ContentResolver contentResolver = plugin.activity.getContentResolver();
                    String id = null;
                    String name = "";
                    // The first query reads only the contact's row id and name from the picked
                    // uri. The id is needed to find its data rows.
                    Cursor cursor = contentResolver.query(uri, new String[]{"_id", "display_name"}, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                id = cursor.getString(0);
                                String displayName = cursor.getString(1);
                                if (displayName != null) {
                                    name = displayName;
                                }
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(cursor, th);
                            throw th;
                        }
                        cursor.close();
                    }
                    // With no row or a null id there is nothing to look up, so the method rejects
                    // without a second query.
                    if (id == null) {
                        contactInvoke.reject("Could not read the contact.", "IO");
                        return;
                    }
                    JSArray phones = new JSArray();
                    JSArray emails = new JSArray();
                    String org = null;
                    String url = null;
                    // The second query fetches every Data row of that contact. Each row carries
                    // its kind in mimetype and its value in data1. No sort order is given, so rows
                    // come in provider order.
                    Cursor dataCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"mimetype", "data1"}, "contact_id = ?", new String[]{id}, null);
                    if (dataCursor != null) {
                        try {
                            while (true) {
                                if (!dataCursor.moveToNext()) {
                                    break;
                                }
                                String value = dataCursor.getString(1);
                                // A row with a null value is skipped whatever its kind.
                                if (value == null) {
                                    continue;
                                } else {
                                    String mimeType = dataCursor.getString(0);
                                    if (mimeType != null) {
                                        // The hash switch is confirmed by equals in each case. Any
                                        // other mimetype, or a different string that shares one of
                                        // these hash codes, matches nothing and is ignored.
                                        switch (mimeType.hashCode()) {
                                            case -1569536764:
                                                if (!mimeType.equals("vnd.android.cursor.item/email_v2")) {
                                                    break;
                                                } else {
                                                    emails.put(value);
                                                    break;
                                                }
                                            case 456415478:
                                                if (!mimeType.equals("vnd.android.cursor.item/website")) {
                                                    break;
                                                } else {
                                                    // Only the first website row with a value is kept.
                                                    // Later ones are dropped.
                                                    if (url != null) {
                                                        break;
                                                    } else {
                                                        url = value;
                                                        break;
                                                    }
                                                }
                                            case 684173810:
                                                if (!mimeType.equals("vnd.android.cursor.item/phone_v2")) {
                                                    break;
                                                } else {
                                                    // Phones and emails collect every matching row,
                                                    // duplicates included.
                                                    phones.put(value);
                                                    break;
                                                }
                                            case 689862072:
                                                if (!mimeType.equals("vnd.android.cursor.item/organization")) {
                                                    break;
                                                } else {
                                                    // As with url, only the first organization value is
                                                    // kept.
                                                    if (org != null) {
                                                        break;
                                                    } else {
                                                        org = value;
                                                        break;
                                                    }
                                                }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(dataCursor, th);
                            throw th;
                        }
                        dataCursor.close();
                    }
                    // org.json drops a key whose value is a Java null. JSONObject.NULL keeps org
                    // and url in the result as explicit nulls.
                    Object orgValue = org;
                    if (org == null) {
                        orgValue = JSONObject.NULL;
                    }
                    Object urlValue = url;
                    if (url == null) {
                        urlValue = JSONObject.NULL;
                    }
                    // name stays "" when the contact row has no display name.
                    contactInvoke.resolve(new JSObject().put("name", name).put("phones", phones).put("emails", emails).put("org", orgValue).put("url", urlValue));
                } catch (Exception e) {
                    contactInvoke.reject("Could not read the contact: " + e.getMessage(), "IO");
                }
                return;
            default:
                plugin = this.plugin;
                uri = this.uri;
                invoke = this.invoke;
                try {
                    // A picked data row already carries the contact name, the value and its kind,
                    // so one query is enough.
                    Cursor cursor = plugin.activity.getContentResolver().query(uri, new String[]{"display_name", "data1", "mimetype"}, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                // Objects.equals tolerates a null mimetype, and such a row is
                                // treated as a phone.
                                boolean isEmail = Objects.equals(cursor.getString(2), "vnd.android.cursor.item/email_v2");
                                JSArray picked = new JSArray();
                                String value = cursor.getString(1);
                                if (value == null) {
                                    value = "";
                                }
                                String name = cursor.getString(0);
                                if (name == null) {
                                    name = "";
                                }
                                JSObject result = new JSObject().put("name", name).put(isEmail ? "emails" : "phones", picked.put(value)).put(!isEmail ? "emails" : "phones", new JSArray());
                                invoke.resolve(result);
                            } else {
                                // An empty cursor gets the CANCELLED code, so the caller can tell
                                // a dismissed pick from a read failure.
                                invoke.reject("Nothing picked.", "CANCELLED");
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(cursor, th);
                            throw th;
                        }
                        cursor.close();
                    }
                    // A null cursor means nothing was answered yet. A non-null cursor has already
                    // resolved or rejected inside the block above.
                    if (cursor == null) {
                        invoke.reject("Could not read the contact.", "IO");
                        return;
                    }
                    return;
                } catch (Exception e) {
                    invoke.reject("Could not read the contact: " + e.getMessage(), "IO");
                }
                return;
        }
    }
}
