/*
 * Packs many small deferred jobs into one Runnable: the integer kind selects the job, and the two
 * untyped slots carry its arguments, which are cast back to their real types inside run. Callers
 * build an instance with the matching kind and argument order and hand it to an executor, handler
 * or thread; run then does that one job and returns. The jobs include camera and surface lifecycle
 * bookkeeping, GL surface setup for single and dual processors, observer wiring, one HTTP
 * file-server connection, manual redirect following, NFC tag session swaps and callback delivery.
 * Any kind not handled from 0 to 28 falls through to marking a camera use case inactive.
 */
package app.dispatch

import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.nfc.Tag
import android.os.Vibrator
import android.util.ArrayMap
import android.view.Surface
import android.webkit.WebView

import app.tauri.barcodescanner.BarcodeScannerPlugin
import app.tauri.plugin.Invoke
import app.tauri.plugin.JSObject
import app.prirelin.link.FileServer
import app.prirelin.link.Http
import app.prirelin.link.Lang
import app.prirelin.link.ReceiverLanguage
import app.prirelin.link.TagSession
import app.prirelin.link.UrlArgs
import app.prirelin.link.VibeoutNfcPlugin

import bindings.Binding
import camera2.CameraController
import camera2.CameraSession
import camera2.CaptureResultDispatcher
import camera2.CaptureResultListener
import camera2.SessionUpdateResolver
import common.CameraLog
import common.ScannerClients
import completion.ResultCompleter
import components.ComponentHost
import components.TaskTracker
import concurrent.FutureUtils
import dispatchers.DispatchTask
import dispatchers.Dispatchable
import dualprocessing.DualSurfaceProcessor
import dualprocessing.DualSurfaceReleaseCallback
import fonts.TypefaceReceiver
import functional.EventConsumer
import futures.FutureAdapter
import glutil.GlChecks
import holders.LiveDataHolder
import linkedmap.MapEntry
import listeners.OutputCloseListener
import mediator.MergeCallback
import mediator.MergedLiveData
import modules.Module
import preview.PreviewHost
import preview.SurfaceRequestTracker
import preview.ValueConsumer
import processing.SurfaceOutputHandle
import processing.SurfaceProcessor
import processing.SurfaceReleaseCallback
import requests.OutputEvent
import requests.SurfaceRequestHandle
import scanoptions.ScanOptions
import selection.Selection
import support.Delegate
import support.TransformListener

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * kind picks the branch in run, and first and second must hold exactly the types that branch casts
 * to, or run throws ClassCastException. Which slot holds which type differs per kind, so read the
 * branch before building an instance.
 */
class TaskRunnable(val kind: Int, val first: Any?, val second: Any?) : Runnable {
    /**
     * Builds the release job: the handle goes into first and the registry into second, matching
     * the casts in kind 2.
     */
    constructor(cameraRegistry: CameraRegistry, cameraHandle: CameraHandle) : this(kind = 2, first = cameraHandle, second = cameraRegistry)

    /**
     * Each branch does a single job and returns. Exceptions reach whoever runs this Runnable,
     * except in kinds 18 and 20, which catch them.
     */
    override fun run() { 
        when(kind) {
        0 -> {
            // Kind 0 detaches second from the camera state reported by first's camera info.
            val camera = first as CameraHandle
            val info = camera.cameraInfo()
            val consumer = second as androidx.lifecycle.D_2
            info.cameraState().removeObserver(consumer)
        }
        1 -> {
            // Kind 1 subscribes second to first's live state with observeForever, so it stays
            // attached until something removes it.
            val liveData = first as StateSource
            val observer = second as StateObserver
            liveData.liveState().observeForever(observer)
        }
        2 -> {
            val registry = second as CameraRegistry
            val camera = first as CameraHandle
            // The removal, the empty check and the clearing of the deinit fields all happen under
            // registry.lock, so two release tasks cannot both see the set as non-empty and miss
            // the completion.
            synchronized (registry.lock) {
                registry.releasingCameras.remove(camera)
                // Deinit finishes only when the last releasing camera leaves the set. With two
                // cameras releasing, the first task only shrinks the set and the second completes
                // with null. Clearing both fields lets a later deinit install fresh ones.
                if (registry.releasingCameras.isEmpty()) {
                    // The completer must be present whenever the set turns empty; otherwise !!
                    // throws.
                    registry.deinitCompleter!!.complete(null)
                    registry.deinitCompleter = null
                    registry.deinitFuture = null
                }
                return
            }
        }
        3 -> {
            val surface = first as ManagedSurface
            val stackTrace = second as String
            try {
                // Blocks this thread until the surface's termination future finishes. On success,
                // the live surface total drops by one and is logged together with the in-use
                // count.
                surface.terminationFuture.get()
                surface.logCounts(ManagedSurface.totalCount.decrementAndGet(), "Surface terminated", ManagedSurface.usedCount.get())
                return
            }
            catch (exception: Exception) {
                // A failed future is logged with the stack trace captured by the caller. It is
                // then rethrown as IllegalArgumentException, with the closed flag and use count
                // read under the surface lock.
                CameraLog.error("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace)
                synchronized (surface.lock) {
                    throw IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface, surface.closed, surface.useCount), exception)
                }
            }
        }
        4 -> {
            val entry = first as Map.Entry<*, *>
            val wrapper = second as ValueWrapper
            // Kind 4 treats the entry's key as the listener. The entry's value is not used; the
            // value wrapped in second is delivered instead.
            val listener = entry.key as ValueListener
            listener.onValue(wrapper.value)
            return
        }
        5 -> {
            val holder = first as LiveDataHolder
            val consumer = second as ValueConsumer
            // Reads the holder's current wrapped value. When none is set yet, the consumer is not
            // called at all.
            val wrapper = (holder.liveData as androidx.lifecycle.C_2).c() as ValueWrapper?
            if (wrapper != null) {
                consumer.accept(wrapper.value)
            }
            return
        }
        6 -> {
            val mergedLiveData = first as MergedLiveData
            val source = second as androidx.lifecycle.A_2?
            val callback = MergeCallback(0, mergedLiveData)
            val observer = ObserverBridge(1, callback)
            if (source == null) {
                throw NullPointerException("source cannot be null")
            }
            val newSource = androidx.lifecycle.B_2(source, observer)
            // A missing entry means the source is new, so it is appended. A present entry supplies
            // the existing wrapper instead.
            val entry = mergedLiveData.sources.get(source)
            var existing: androidx.lifecycle.B_2? = null
            if (entry != null) {
                existing = entry.value as androidx.lifecycle.B_2?
            } else {
                // Append the new source as the last entry of the linked map
                val newEntry = MapEntry(source, newSource)
                // Size is raised and the entry is linked after end by hand. On an empty map (end
                // is null) the new entry becomes both start and end, giving size 1 with start
                // equal to end.
                ++mergedLiveData.sources.size
                val last = mergedLiveData.sources.end
                if (last == null) {
                    mergedLiveData.sources.start = newEntry
                    mergedLiveData.sources.end = newEntry
                } else {
                    last.next = newEntry
                    newEntry.previous = last
                    mergedLiveData.sources.end = newEntry
                }
            }
            if (existing != null && existing.b !== observer) {
                throw IllegalArgumentException("This source was already added with the different observer")
            }
            // A source that was already present is left as it was and is not observed a second
            // time.
            if (existing != null) {
                return
            }
            // A newly added source is observed right away only while activeCount is above zero.
            // Otherwise it is stored but not observed here.
            if (mergedLiveData.activeCount <= 0) return
            source.observeForever(newSource)
            return
        }
        7 -> {
            val task = first as Runnable
            val countDownLatch = second as CountDownLatch
            // countDown sits in finally, so a thread waiting on the latch is released even if the
            // task throws. The exception still propagates afterwards.
            try {
                task.run()
            }
            finally {
                countDownLatch.countDown()
            }
            return
        }
        8 -> {
            val processor = first as SurfaceProcessor
            val output = second as SurfaceOutputHandle
            // Gets the output's surface on the GL executor with a close listener bound to this
            // processor and output. It then registers the surface with the renderer and records
            // the output-to-surface pair in outputSurfaces.
            val surface = output.getSurface(processor.glExecutor, OutputCloseListener(1, processor, output))
            processor.renderer.registerOutputSurface(surface)
            processor.outputSurfaces.put(output, surface)
            return
        }
        9 -> {
            val processor = first as SurfaceProcessor
            val request = second as SurfaceRequestHandle
            ++processor.inputSurfaceCount
            val renderer = processor.renderer
            // The renderer must be initialized and this code must run on its GL thread before the
            // texture is created. Either check failing stops the job before any surface exists.
            GlChecks.checkInitialized(renderer.initialized, true)
            GlChecks.checkGlThread(renderer.glThread)
            // A SurfaceTexture on the renderer's texture, sized to the requested resolution, backs
            // the Surface given to the request. Its frames are delivered to the processor on
            // glHandler.
            val surfaceTexture = SurfaceTexture(renderer.textureName)
            val size = request.resolution
            surfaceTexture.setDefaultBufferSize(size.width, size.height)
            val surface = Surface(surfaceTexture)
            val executor = processor.glExecutor
            // The transform listener and the release callback both run on glExecutor, the same
            // executor that owns the GL work.
            request.setListener(executor, TransformListener(2, processor, request))
            request.provideSurface(surface, executor, SurfaceReleaseCallback(processor, request, surfaceTexture, surface))
            surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler)
            return
        }
        10 -> {
            val output = first as SurfaceOutputHandle
            val atomicReference = second as AtomicReference<*>
            // The consumer is read from the reference when the task runs, not when it was built,
            // so it sees whichever consumer was stored last.
            val consumer = atomicReference.get() as EventConsumer
            consumer.accept(OutputEvent(output))
            return
        }
        11 -> {
            val processor = first as DualSurfaceProcessor
            val request = second as SurfaceRequestHandle
            ++processor.inputSurfaceCount
            val renderer = processor.renderer
            val primary = request.primary
            val size = request.resolution
            GlChecks.checkInitialized(renderer.initialized, true)
            GlChecks.checkGlThread(renderer.glThread)
            // The request's primary flag picks the renderer texture that backs the new surface.
            val textureName = if (primary) renderer.primaryTextureName else renderer.secondaryTextureName
            val surfaceTexture = SurfaceTexture(textureName)
            surfaceTexture.setDefaultBufferSize(size.width, size.height)
            val surface = Surface(surfaceTexture)
            request.provideSurface(surface, processor.glExecutor, DualSurfaceReleaseCallback(processor, surfaceTexture, surface))
            // A primary request only stores its texture and returns early. Only the secondary
            // texture gets a frame listener in this job.
            if (primary) {
                processor.primaryTexture = surfaceTexture
                return
            }
            processor.secondaryTexture = surfaceTexture
            surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler)
            return
        }
        12 -> {
            val processor = first as DualSurfaceProcessor
            val output = second as SurfaceOutputHandle
            // Same steps as kind 8, for the dual processor, using close listener variant 2.
            val surface = output.getSurface(processor.glExecutor, OutputCloseListener(2, processor, output))
            processor.renderer.registerOutputSurface(surface)
            processor.outputSurfaces.put(output, surface)
            return
        }
        13 -> {
            val selection = first as Selection?
            val module = second as Module
            val hashSet = HashSet<Any?>()
            if (selection != null) {
                hashSet.addAll(selection.items)
            }
            module.delegate as Delegate
            return
        }
        14 -> {
            val binding = first as Binding
            val request = second as SurfaceRequestHandle
            (binding.target as PreviewHost).surfaceListener.onSurfaceRequested(request)
            return
        }
        15 -> {
            val tracker = first as SurfaceRequestTracker
            val request = second as SurfaceRequestHandle
            // The current request and target are cleared only when the finished request is that
            // same instance, so an older request finishing leaves a newer one in place. The
            // release handle, if any, is released and cleared in both cases.
            val current = tracker.currentRequest
            if (current != null && current === request) {
                tracker.currentRequest = null
                tracker.currentTarget = null
            }
            val releaseHandle = tracker.releaseHandle ?: return
            releaseHandle.release()
            tracker.releaseHandle = null
            return
        }
        16 -> {
            val host = first as ComponentHost
            val dispatchable = second as Dispatchable
            // Kind 16 re-posts the dispatchable to the host's own executor inside a DispatchTask,
            // so it runs there rather than on the thread running this task.
            host.executor.execute(DispatchTask(dispatchable, host))
            return
        }
        17 -> {
            val plugin = first as BarcodeScannerPlugin
            val formats = second as ArrayList<*>
            // Kind 17 fetches the vibrator service and throws if Z is null. It then builds the
            // scanner client from the requested formats.
            plugin.c0 = plugin.X.getSystemService("vibrator") as Vibrator
            if (plugin.Z == null) {
                throw Exception("Something went wrong configuring the BarcodeScanner")
            }
            if (!formats.isEmpty()) {
                val values = IntArray(formats.size)
                for (j in values.indices) {
                    // Entries equal to 256 are skipped and leave 0 in their slot, which adds
                    // nothing to the OR below.
                    if ((formats[j] as Number).toInt() == 256) continue
                    values[j] = (formats[j] as Number).toInt()
                }
                val copy = Arrays.copyOf(values, values.size)
                // 256 is always part of the combined format mask
                var combined = 256
                // For formats [1, 256, 32] the values are [1, 0, 32], and combined becomes 256 or
                // 1 or 0 or 32 = 289.
                for (format in copy) {
                    combined = combined or format
                }
                plugin.d0 = ScannerClients.create(ScanOptions(combined))
                return
            }
            // An empty format list uses mask 0, not 256.
            plugin.d0 = ScannerClients.create(ScanOptions(0))
            return
        }
        18 -> {
            val fileServer = first as FileServer
            val streamUrl = fileServer.streamUrl
            val socket = second as Socket
            try {
                // use closes the socket when the block ends, whether it finishes normally or
                // throws.
                socket.use {
                    // A 15 second read timeout keeps a silent client from holding this thread. The
                    // timeout exception is swallowed by the catch below.
                    socket.setSoTimeout(15000)
                    val bufferedReader = BufferedReader(
                        InputStreamReader(socket.getInputStream(), Charsets.UTF_8))
                    val request = Http.parseRequestLine(bufferedReader.readLine())
                    var acceptLanguage: String? = null
                    // Reads headers up to the blank line or end of stream, keeping only the last
                    // Accept-Language value. For example, "Accept-Language: es-ES,es;q=0.9" leaves
                    // "es-ES,es;q=0.9".
                    while (true) {
                        var line = bufferedReader.readLine() ?: break
                        if (line.length == 0) {
                            break
                        }
                        if (!line.startsWith("Accept-Language:", ignoreCase = true)) continue
                        val index = line.indexOf(':', 0)
                        if (index != -1) {
                            line = line.substring(index + 1, line.length)
                        }
                        acceptLanguage = line.trim()
                    }
                    // A missing header passes null. The Spanish texts are used only when this
                    // yields Lang.ES.
                    val lang = ReceiverLanguage.fromAcceptLanguage(acceptLanguage)
                    val outputStream = socket.getOutputStream()
                    // Only GET and HEAD are served. A request line that fails to parse, or any
                    // other method, gets 405. For HEAD, isHead is passed to the writers.
                    if (request != null && ("GET" == request.first || "HEAD" == request.first)) {
                        val isHead = "HEAD" == request.first
                        val path = request.second as String
                        // The path "/" plus token and the path urlPrefix both return the download
                        // page. streamUrl streams the file, and any other path gets 404.
                        if (path != "/" + fileServer.token) {
                            if (path != fileServer.urlPrefix) {
                                if (path == streamUrl) {
                                    fileServer.writeFile(outputStream, isHead)
                                } else {
                                    val message = if (lang == Lang.ES) "Esto no se está compartiendo." else "Not shared."
                                    val bytes = message.toByteArray(Charsets.UTF_8)
                                    FileServer.writeResponse(outputStream, "404 Not Found", "text/plain; charset=utf-8", bytes, isHead)
                                }
                            } else {
                                val html = Http.buildDownloadPage(fileServer.fileName, fileServer.fileSize, streamUrl, lang)
                                val bytes = html.toByteArray(Charsets.UTF_8)
                                FileServer.writeResponse(outputStream, "200 OK", "text/html; charset=utf-8", bytes, isHead)
                            }
                        } else {
                            val html = Http.buildDownloadPage(fileServer.fileName, fileServer.fileSize, streamUrl, lang)
                            val bytes = html.toByteArray(Charsets.UTF_8)
                            FileServer.writeResponse(outputStream, "200 OK", "text/html; charset=utf-8", bytes, isHead)
                        }
                    } else {
                        val message = if (lang == Lang.ES) {
                            "Solo se permite GET."
                        } else {
                            "Only GET."
                        }
                        val bytes = message.toByteArray(Charsets.UTF_8)
                        // isHead is passed as false for the 405 reply.
                        FileServer.writeResponse(outputStream, "405 Method Not Allowed", "text/plain; charset=utf-8", bytes, false)
                    }
                }
            }
            catch (exception: Exception) {
                // A failing connection is dropped silently
                return
            }
        }
        19 -> {
            val webView = first as WebView
            val url = second as String
            // Kind 19 loads the URL. WebView calls must be made on the view's own thread, so this
            // kind belongs on that thread.
            webView.loadUrl(url)
            return
        }
        20 -> {
            val urlArgs = first as UrlArgs
            val invoke = second as Invoke
            try {
                var requestURL = urlArgs.url
                // The hop limit is clamped to 1..6, so 0 still makes one request and 10 makes at
                // most six.
                val hops = urlArgs.hops.coerceIn(1, 6)
                var hop = 0
                // Follows redirects by hand, one hop at a time
                while (hop < hops) {
                    val connection = URL(requestURL).openConnection() as HttpURLConnection
                    // Automatic redirects are off, so each Location header can be read and
                    // resolved here.
                    connection.setInstanceFollowRedirects(false)
                    connection.setRequestMethod("GET")
                    connection.setConnectTimeout(6000)
                    connection.setReadTimeout(6000)
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Android) Vibeout-NFC")
                    val responseCode = connection.getResponseCode()
                    val location = connection.getHeaderField("Location")
                    connection.disconnect()
                    // Stops on any code outside 300..399 or on a redirect without Location. The
                    // last URL reached is returned even when the hop limit runs out partway
                    // through a chain.
                    if (responseCode !in 300..399 || location == null) break
                    // Location is resolved against the current URL, so a relative value such as
                    // /next becomes absolute on the same host.
                    requestURL = URL(URL(requestURL), location).toString()
                    ++hop
                }
                // Resolves with the final url. Any exception, including a malformed URL, rejects
                // with code IO.
                invoke.resolve(JSObject().put("url", requestURL))
            }
            catch (exception: Exception) {
                invoke.reject("Could not open the link: " + exception.message, "IO")
            }
            return
        }
        21 -> {
            val plugin = first as VibeoutNfcPlugin
            val tag = second as Tag
            val tagSession = plugin.tagSession
            // Only one tag session is current at a time: the old one is dropped before the new one
            // replaces it.
            if (tagSession != null) {
                plugin.dropSession(tagSession)
            }
            // Ids are "t" followed by the shared counter's value, for example t3, so each
            // discovered tag gets its own key in tagSessions.
            val sessionId = "t" + plugin.idCounter.getAndIncrement()
            val session = TagSession(sessionId, tag)
            plugin.tagSessions.put(sessionId, session)
            plugin.tagSession = session
            // The sample time is reset for every new tag before the tagDiscovered event is sent.
            plugin.lastSampleTime = System.currentTimeMillis()
            plugin.trigger("tagDiscovered", VibeoutNfcPlugin.tagInfo(session))
            return
        }
        22 -> {
            val tracker = first as TaskTracker
            val runnable = second as Runnable
            // tracker.finish runs in finally, so it is called once whether runnable returns or
            // throws.
            try {
                runnable.run()
                return
            }
            finally {
                tracker.finish()
            }
        }
        23 -> {
            val receiver = first as TypefaceReceiver
            val typeface = second as Typeface
            // Kind 23 hands the loaded typeface to its receiver.
            receiver.onTypefaceLoaded(typeface)
            return
        }
        24 -> {
            val controller = first as CameraController
            val completer = second as ResultCompleter
            // Each call takes a new session update id. The future built around the resolver for
            // that id is propagated into the completer, so the completer finishes when that update
            // does.
            val updateId = controller.nextSessionUpdateId()
            val resolver = SessionUpdateResolver(controller, updateId)
            val future = FutureAdapter.create(resolver)
            FutureUtils.propagate(future, completer)
            return
        }
        25 -> {
            val controller = first as CameraController
            val callback = second as SessionCallback
            val registry = controller.callbackRegistry
            // The callback is removed from both the registry's set and its map, so neither keeps a
            // reference to it.
            @Suppress("UNCHECKED_CAST")
            (registry.callbackSet as HashSet<Any?>).remove(callback)
            @Suppress("UNCHECKED_CAST")
            (registry.callbackMap as ArrayMap<Any?, Any?>).remove(callback)
            return
        }
        26 -> {
            val dispatcher = first as CaptureResultDispatcher
            val totalCaptureResult = second as TotalCaptureResult
            val hashSet = HashSet<CaptureResultListener>()
            @Suppress("UNCHECKED_CAST")
            val listeners = dispatcher.listeners as HashSet<CaptureResultListener>
            // Every listener sees the result. Those returning true are collected and removed after
            // the loop, because removing from a HashSet while iterating it would throw
            // ConcurrentModificationException.
            for (listener in listeners) {
                if (!listener.onCaptureResult(totalCaptureResult)) continue
                hashSet.add(listener)
            }
            if (!hashSet.isEmpty()) {
                listeners.removeAll(hashSet)
                return
            }
            return
        }
        27 -> {
            val sink = first as EventSink
            val event = second as SinkEvent
            // Kind 27 delivers the event to its sink.
            sink.accept(event)
            return
        }
        28 -> {
            val surface = first as Surface
            val surfaceTexture = second as SurfaceTexture
            // Releases the Surface first, then the SurfaceTexture that backs it.
            surface.release()
            surfaceTexture.release()
            return
        }
        else -> {
            // Every kind outside 0 to 28 lands here and marks the use case with this id inactive
            // in the session.
            val session = first as CameraSession
            val useCaseId = second as String
            session.debugLog("Use case $useCaseId INACTIVE", null)
            val attachState = session.attachState
            @Suppress("UNCHECKED_CAST")
            val linkedHashMap = attachState.attachInfoMap as LinkedHashMap<String, AttachInfo>
            // An unknown id is ignored. A known one is marked inactive, and its entry is removed
            // only if it is also not attached, so an attached but inactive use case stays in the
            // map.
            if (linkedHashMap.containsKey(useCaseId)) {
                val attachInfo = linkedHashMap.get(useCaseId) as AttachInfo
                attachInfo.active = false
                if (!attachInfo.attached) {
                    linkedHashMap.remove(useCaseId)
                }
            }
            // The capture session is updated in every case, even when the id was unknown.
            session.updateCaptureSession()
            return
        }
        }
    }
}
