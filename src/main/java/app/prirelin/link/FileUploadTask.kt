/*
 * Uploads the content behind one URI to args.url by HTTP PUT. It reads the display name and size
 * first, then streams the content in 64 KiB blocks while firing "uploadProgress" events through
 * the plugin. It ends by resolving invoke with the byte count and response body, or by rejecting
 * it with code "IO". The connection is kept in an outer variable so the finally block can
 * disconnect it on every path.
 */
package app.prirelin.link

import android.net.Uri
import android.provider.OpenableColumns
import app.tauri.plugin.Invoke
import app.tauri.plugin.JSObject
import java.net.HttpURLConnection
import java.net.URL

class FileUploadTask(
    val nfc: VibeoutNfcPlugin,
    val uri: Uri,
    val invoke: Invoke,
    val args: UploadArgs,
    val authToken: String,
) : Runnable {

    override fun run() {
        var connection: HttpURLConnection? = null
        try {
            val resolver = nfc.activity.contentResolver

            // These defaults stay when the provider returns no row or null columns; -1 marks the
            // size as unknown.
            var filename = "file"
            var documentLength = -1L
            // Columns are read by position, so index 0 is DISPLAY_NAME and index 1 is SIZE, in the
            // order of this projection.
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        cursor.getString(0)?.let { filename = it }
                        if (!cursor.isNull(1)) documentLength = cursor.getLong(1)
                    }
                }

            val mime = resolver.getType(uri) ?: "application/octet-stream"
            val http = URL(args.url).openConnection() as HttpURLConnection
            connection = http
            http.apply {
                requestMethod = "PUT"
                doOutput = true
                connectTimeout = 15_000
                readTimeout = 30_000
                setRequestProperty("Content-Type", mime)
                // The name is percent-encoded, so "my file.pdf" is sent as "my%20file.pdf".
                setRequestProperty("X-File-Name", Uri.encode(filename))
                // The token is only sent to the plugin's own API host.
                if (url.host == nfc.apiHost) {
                    setRequestProperty("Authorization", "Bearer $authToken")
                }
                // A known size sets a fixed Content-Length, and the bytes written have to match
                // it. An unknown size falls back to chunked transfer in 64 KiB chunks.
                if (documentLength >= 0) {
                    setFixedLengthStreamingMode(documentLength)
                } else {
                    setChunkedStreamingMode(64 * 1024)
                }
            }

            // Opened once the connection is set up, so a bad URL leaves no stream open.
            val input = resolver.openInputStream(uri) ?: run {
                invoke.reject("Could not open the file.", "IO")
                return
            }
            var sent = 0L
            var lastReported = 0L
            input.use { stream ->
                http.outputStream.use { out ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val read = stream.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        sent += read
                        // Progress events are throttled to one per 256 KiB, so with full 64 KiB
                        // reads one fires after every fourth read. The total is still -1 here when
                        // the size is unknown.
                        if (sent - lastReported >= 256 * 1024) {
                            lastReported = sent
                            nfc.trigger(
                                "uploadProgress",
                                JSObject()
                                    .put("sent", sent)
                                    .put("total", documentLength),
                            )
                        }
                    }
                }
            }
            // This final event reports sent as the total when the size is unknown, so 300 KiB of
            // unknown length ends as 307200 of 307200.
            nfc.trigger(
                "uploadProgress",
                JSObject()
                    .put("sent", sent)
                    .put("total", if (documentLength < 0) sent else documentLength),
            )

            val status = http.responseCode
            if (status in 200..299) {
                val body = http.inputStream.bufferedReader().readText()
                invoke.resolve(JSObject().put("bytes", sent).put("body", body))
            } else {
                // With no error stream the message carries only the status, as in "The server said
                // no (403): ".
                val error = http.errorStream?.bufferedReader()?.readText().orEmpty()
                invoke.reject("The server said no ($status): ${error.trim()}", "IO")
            }
        } catch (error: Exception) {
            invoke.reject("Could not upload: ${error.message}", "IO")
        } finally {
            connection?.disconnect()
        }
    }
}
