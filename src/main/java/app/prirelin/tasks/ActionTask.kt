/*
 * Packs up to four objects and a kind code into a Runnable; run() casts them back to the types
 * that kind expects and performs one action. Kind 0 releases a texture view's surface and clears
 * the references that still point at it. Kinds 1 to 3 complete plugin calls: finishing a location
 * request, uploading a page with an HTTP PUT, and sending a file over nearby share. Kinds 4, 5 and
 * any other value relay camera2 capture events to the CaptureCallback in field b of r.j_2. Kind 2
 * blocks on network I/O, so it has to run off the main thread, where Android throws
 * NetworkOnMainThreadException.
 */
package app.prirelin.tasks

import T.u_2
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.location.LocationManager
import android.net.Uri
import android.view.Surface
import app.tauri.plugin.Invoke
import app.tauri.plugin.JSObject
import app.prirelin.link.NearbySendFileArgs
import app.prirelin.link.PutPageArgs
import app.prirelin.link.VibeoutNfcPlugin
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicBoolean
import common.CameraLog
import org.json.JSONArray
import org.json.JSONObject
import requests.SurfaceRequestHandle

// Runnable that carries one posted action; `kind` selects which one runs.
class ActionTask(
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Argument order and types are fixed per kind; a mismatch throws ClassCastException before the
     * branch does any work.
     */
    override fun run() {
        when (kind) {
            0 -> {

                val texture = arg0 as u_2
                val surface = arg1 as Surface
                val oldPeekedSurfaceRef = arg2 as Y.l_2
                val peekSurface = arg3 as SurfaceRequestHandle

                // Before the surface itself is released, texture.l, if set, is closed through a()
                // and then cleared.
                CameraLog.debug("TextureViewImpl", "Safe to release surface.")
                texture.l?.let { oldPeekedSurface ->
                    oldPeekedSurface.a()
                    texture.l = null
                }
                surface.release()
                // g and h are cleared only if they still hold the objects captured when the task
                // was posted, so a newer surface set in the meantime is kept.
                if (texture.g === oldPeekedSurfaceRef) {
                    texture.g = null
                }
                if (texture.h === peekSurface) {
                    texture.h = null
                }
            }
            1 -> {

                val gotLoc = arg0 as AtomicBoolean
                val coords = arg1 as ArrayList<Any>
                val invoke = arg2 as Invoke
                val lm = arg3 as LocationManager

                // Hands the shared AtomicBoolean, the collected coordinates, the invoke and the
                // location manager to finishLocation, with null in the last slot.
                VibeoutNfcPlugin.finishLocation(gotLoc, coords, invoke, lm, null)
            }
            2 -> {

                val args = arg0 as PutPageArgs
                val plugin = arg1 as VibeoutNfcPlugin
                val token = arg2 as String
                val invoke = arg3 as Invoke

                var conn: HttpURLConnection? = null
                try {
                    val path = if (args.code != null) "/page/" + args.code else "/page"
                    conn = URL("https://" + plugin.apiHost + path).openConnection() as HttpURLConnection
                    conn.requestMethod = "PUT"
                    conn.doOutput = true
                    // Connect and read timeouts of 10 s and 15 s bound how long the worker thread
                    // can block.
                    conn.connectTimeout = 10000
                    conn.readTimeout = 15000
                    conn.setRequestProperty("Content-Type", "application/json")
                    conn.setRequestProperty("Authorization", "Bearer $token")

                    // rowsJson is parsed so that rows is sent as a JSON array, not as a string;
                    // malformed rowsJson throws JSONException, which the catch below turns into a
                    // rejection.
                    val body = JSONObject()
                        .put("name", args.name)
                        .put("rows", JSONArray(args.rowsJson))
                    val editToken = args.editToken
                    // The editToken field is left out of the body entirely when it is null.
                    if (editToken != null) body.put("editToken", editToken)
                    conn.outputStream.use { it.write(body.toString().toByteArray(StandardCharsets.UTF_8)) }

                    // responseCode waits for the reply; any 2xx status resolves with the raw
                    // response text under "body".
                    val status = conn.responseCode
                    if (status in 200..299) {
                        invoke.resolve(JSObject().put("body", BufferedReader(InputStreamReader(conn.inputStream, StandardCharsets.UTF_8)).readText()))
                    } else {
                        // The error stream can be null, which leaves an empty detail, for example
                        // "The server said no (404): ".
                        val err = conn.errorStream?.let { BufferedReader(InputStreamReader(it, StandardCharsets.UTF_8)).readText().trim() }.orEmpty()
                        invoke.reject("The server said no ($status): $err", "IO")
                    }
                } catch (e: Exception) {
                    invoke.reject("Could not save the page: ${e.message}", "IO")
                } finally {
                    // Runs after success, rejection and exception alike, so the connection is
                    // released on every path.
                    conn?.disconnect()
                }
            }
            3 -> {

                val plugin = arg0 as VibeoutNfcPlugin
                val fileUri = arg1 as Uri
                val invoke = arg2 as Invoke
                val args = arg3 as NearbySendFileArgs

                try {
                    // A null descriptor is turned into a rejection; the return exits only this
                    // run() call, and exceptions such as a missing file reach the catch below.
                    val pfd = plugin.activity.contentResolver.openFileDescriptor(fileUri, "r")
                    if (pfd == null) {
                        invoke.reject("Could not open the file.", "IO")
                        return
                    }
                    // The payload id is returned to the caller as a string under "payloadId".
                    val payloadId = plugin.getNearbyShare().sendFile(args.endpointId, pfd)
                    invoke.resolve(JSObject().put("payloadId", payloadId.toString()))
                } catch (e: Exception) {
                    invoke.reject("Could not send the file: ${e.message}", "IO")
                }
            }
            // Kinds 4, 5 and the default unwrap b as a CaptureCallback and relay the session,
            // request and third object unchanged: completed, progressed and failed respectively.
            4 -> {

                val cb = arg0 as r.j_2
                val session = arg1 as CameraCaptureSession
                val request = arg2 as CaptureRequest
                val result = arg3 as TotalCaptureResult

                (cb.b as CameraCaptureSession.CaptureCallback).onCaptureCompleted(session, request, result)
            }
            5 -> {

                val cb = arg0 as r.j_2
                val session = arg1 as CameraCaptureSession
                val request = arg2 as CaptureRequest
                val result = arg3 as CaptureResult

                (cb.b as CameraCaptureSession.CaptureCallback).onCaptureProgressed(session, request, result)
            }
            else -> {

                val cb = arg0 as r.j_2
                val session = arg1 as CameraCaptureSession
                val request = arg2 as CaptureRequest
                val failure = arg3 as CaptureFailure

                (cb.b as CameraCaptureSession.CaptureCallback).onCaptureFailed(session, request, failure)
            }
        }
    }
}
