/*
 * Runnable with three untyped slots whose work is picked by kind: kind 0 loads a URL into a
 * RustWebView, passing the map as loadUrl's second argument; kind 1 copies a file from a content
 * URI into a Downloads location; any other kind runs a plugin command block. Each kind casts
 * first, second and third to its own types, so constructor arguments that don't fit the kind make
 * run throw ClassCastException. Kinds 1 and 2 end each path by calling resolve or reject on their
 * Invoke.
 */
package app.prirelin.link;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.nfc.TagLostException;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public final class CommandRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Shortcut for kind 2: the block must return a JSObject or null, and the plugin supplies the
     * tag session and the lastCommandAt field that the command path uses.
     */
    public CommandRunnable(Function0 block, Invoke invoke, VibeoutNfcPlugin plugin) {
        this.kind = 2;
        this.first = block;
        this.second = invoke;
        this.third = plugin;
    }

    /**
     * General form. The types of first, second and third must fit the kind given.
     */
    public CommandRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // kind 0 loads a URL, kind 1 saves a received file, anything else runs a plugin command.
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RustWebView rustWebView = (RustWebView) this.first;
                String str = (String) this.second;
                Map map = (Map) this.third;
                rustWebView.loadUrl(str, map);
                break;
            case 1:
                VibeoutNfcPlugin vibeoutNfcPlugin = (VibeoutNfcPlugin) this.first;
                NearbySaveFileArgs nearbySaveFileArgs = (NearbySaveFileArgs) this.second;
                Invoke invoke = (Invoke) this.third;
                Context context = vibeoutNfcPlugin.activity;
                try {
                    // A null stream is rejected right here; an exception from opening, such as a
                    // missing URI, is caught below and rejected with the "Could not save the file:
                    // " prefix.
                    InputStream input = context.getContentResolver().openInputStream(Uri.parse(nearbySaveFileArgs.getUri()));
                    if (input == null) {
                        invoke.reject("Could not read the received file.", "IO");
                        break;
                    } else {
                        String mime = nearbySaveFileArgs.getMime();
                        // An empty or whitespace-only MIME type falls back to the generic binary
                        // type, so the new entry always has one.
                        if (StringsKt.isBlank(mime)) {
                            mime = "application/octet-stream";
                        }
                        Uri uri = null;
                        // MediaStore.Downloads exists only from API 29, so older devices write
                        // into the app-specific external Downloads directory instead.
                        if (Build.VERSION.SDK_INT >= 29) {
                            ContentValues contentValues = new ContentValues();
                            // These keys are the MediaStore display-name and MIME-type columns;
                            // insert creates the entry and returns its URI, or null if it could
                            // not.
                            contentValues.put("_display_name", nearbySaveFileArgs.getName());
                            contentValues.put("mime_type", mime);
                            Uri uriInsert = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                            if (uriInsert == null) {
                                // The input opened above has to be closed here, since this path
                                // leaves without copying.
                                input.close();
                                invoke.reject("Could not create the download.", "IO");
                                break;
                            } else {
                                OutputStream output = context.getContentResolver().openOutputStream(uriInsert);
                                if (output != null) {
                                    try {
                                        // If the copy throws, closeFinally closes the input and
                                        // attaches any close error to the original throwable, and
                                        // the outer handler then closes the output the same way;
                                        // on success the input closes before the output.
                                        try {
                                            ByteStreamsKt.copyTo(input, output, 8192);
                                        } catch (Throwable th) {
                                            CloseableKt.closeFinally(input, th);
                                            throw th;
                                        }
                                        input.close();
                                    } catch (Throwable th) {
                                        CloseableKt.closeFinally(output, th);
                                        throw th;
                                    }
                                    output.close();
                                } else {
                                    input.close();
                                }
                                uri = uriInsert;
                            }
                        } else {
                            // Files go to the app-specific external Downloads directory, which
                            // mkdirs creates when it is absent.
                            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "");
                            file.mkdirs();
                            File file2 = new File(file, nearbySaveFileArgs.getName());
                            // Guards the target name: "../x.bin" resolves outside the directory,
                            // fails the prefix test and ends as a reject reading "Could not save
                            // the file: Invalid file name."; appending the separator stops a
                            // sibling such as "Download2" from matching "Download".
                            if (!file2.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                                input.close();
                                throw new IOException("Invalid file name.");
                            }
                            FileOutputStream fileOutputStream = new FileOutputStream(file2);
                            try {
                                try {
                                    ByteStreamsKt.copyTo(input, fileOutputStream, 8192);
                                } catch (Throwable th) {
                                    CloseableKt.closeFinally(input, th);
                                    throw th;
                                }
                                input.close();
                            } catch (Throwable th) {
                                CloseableKt.closeFinally(fileOutputStream, th);
                                throw th;
                            }
                            fileOutputStream.close();
                            uri = Uri.fromFile(file2);
                        }
                        invoke.resolve(new JSObject().put("uri", uri.toString()));
                        break;
                    }
                } catch (Exception e) {
                    // Any exception in the save path, including the file-name check, rejects with
                    // code "IO"; a null message shows up as the text "null".
                    invoke.reject("Could not save the file: " + e.getMessage(), "IO");
                    break;
                }
            default:
                Function0 block = (Function0) this.first;
                Invoke commandInvoke = (Invoke) this.second;
                VibeoutNfcPlugin plugin = (VibeoutNfcPlugin) this.third;
                try {
                    // The block is Kotlin code that declares no exceptions; these let the catches below compile.
                    if (false) {
                        throw (NfcError) null;
                    }
                    if (false) {
                        throw (TagLostException) null;
                    }
                    // A null return resolves with no payload; a return value that is not a
                    // JSObject throws ClassCastException, which the generic handler below rejects.
                    JSObject result = (JSObject) block.invoke();
                    if (result == null) {
                        commandInvoke.resolve();
                    } else {
                        commandInvoke.resolve(result);
                    }
                } catch (NfcError e) {
                    // NfcError carries its own error code, which becomes the reject code.
                    commandInvoke.reject(e.getMessage(), e.errorCode);
                } catch (TagLostException e) {
                    TagSession tagSession = plugin.tagSession;
                    if (tagSession != null) {
                        tagSession.disconnect();
                    }
                    commandInvoke.reject("The tag moved away.", "TAG_LOST");
                } catch (IOException e) {
                    // Other I/O failures also disconnect the tag session, and a null message is
                    // replaced by a default text.
                    TagSession tagSession2 = plugin.tagSession;
                    if (tagSession2 != null) {
                        tagSession2.disconnect();
                    }
                    String message = e.getMessage();
                    commandInvoke.reject(message == null ? "The tag did not answer." : message, "IO");
                } catch (SecurityException e) {
                    // A SecurityException is also reported as TAG_LOST, but the tag session is
                    // left as it is.
                    commandInvoke.reject("The tag moved away.", "TAG_LOST");
                } catch (Exception e) {
                    app.tauri.Logger.Companion.warn("VibeoutNfc", "command failed");
                    // The log line holds no details; the reject text is e.toString(), the
                    // exception's class name plus its message.
                    commandInvoke.reject(e.toString(), "IO");
                } finally {
                    // Runs after every outcome, so lastCommandAt marks the end of the latest
                    // command, whether it succeeded or failed.
                    plugin.lastCommandAt = System.currentTimeMillis();
                }
                break;
        }
    }
}
