/*
 * Packs a callback, its target and its arguments into one Runnable so they can be posted and run
 * later. run() casts target and arg0 back to the types the kind code expects, then calls into
 * them. Kind 3 alone has its own constructor: it binds a camera preview and image analysis to the
 * barcode plugin's activity. The other kinds pass arg1 and arg0 on to an activity-result registry,
 * a web view script evaluation, a SessionCallback or a camera2 callback. A wrong pairing of kind
 * and arguments only fails when run() executes, with a ClassCastException.
 */
package app.prirelin.dispatch

import E.h0_2
import E.m0_2
import app.dispatch.SessionCallback
import E.t_2
import E.x0_2
import E.y0_2
import M0.b_2
import M0.e_2
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.util.Size
import androidx.lifecycle.LifecycleOwner
import app.tauri.barcodescanner.BarcodeScannerPlugin
import app.prirelin.link.EvalCallback
import app.prirelin.link.RustWebView
import j2.g4
import java.util.concurrent.Executor
import k2.w_2
import y.F_2
import y.e0_2
import y.p_2

// Runnable that carries one posted callback; `kind` selects which one runs.
class DispatchTask : Runnable {

    /**
     * Selects the branch in run(); 0 to 7 have their own cases and any other value falls through
     * to the CameraDevice error case.
     */
    @JvmField
    val kind: Int
    /**
     * The int handed to the chosen callback: the key looked up in registry.a for kind 1, the lens
     * facing for kind 3, the error code for the default case.
     */
    @JvmField
    val arg1: Int
    /**
     * The object whose method run() invokes; its runtime type has to match kind.
     */
    @JvmField
    val target: Any?
    @JvmField
    val arg0: Any?

    // Binds the barcode scanner camera for the given lens facing.
    constructor(arg1: Int, plugin: BarcodeScannerPlugin?, provider: S.h?) {
        // Fixing kind to 3 routes run() into the camera binding branch, with arg0 holding the
        // provider.
        kind = 3
        this.arg1 = arg1
        this.target = plugin
        this.arg0 = provider
    }

    /**
     * Stores the same four fields as the next constructor; the two differ only in whether arg1 or
     * arg0 comes second in the parameter list.
     */
    constructor(target: Any?, arg1: Int, arg0: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.arg1 = arg1
        this.arg0 = arg0
    }

    constructor(target: Any?, arg0: Any?, arg1: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.arg0 = arg0
        this.arg1 = arg1
    }

    /**
     * Every branch casts before doing any work, so a bad pairing throws here rather than when the
     * task is built.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Passes arg1 and arg0 unchanged to the e_2 held in the dispatcher's W field.
                val dispatcher = target as b_2
                (dispatcher.W as e_2).l(arg1, arg0)
            }
            1 -> {
                // Delivers an activity result to its registered callback, or keeps it pending.
                val registry = target as a.i_2
                val result = (arg0 as I1.c_2).U
                // An arg1 with no entry in registry.a gives a null key, and the result is then
                // dropped without any callback.
                val key = registry.a.get(arg1) as String?
                if (key != null) {
                    val holder = registry.e.get(key) as c.d?
                    val callback = holder?.a
                    // With no callback for the key, the key is removed from registry.g and the
                    // result is stored in registry.f under it.
                    if (callback == null) {
                        registry.g.remove(key)
                        registry.f.put(key, result)
                    } else {
                        // The callback fires only if the key was still in registry.d_2, so a
                        // second delivery for the same key is ignored.
                        if (registry.d_2.remove(key)) {
                            callback.onResult(result)
                        }
                    }
                }
            }
            2 -> {
                val registry = target as a.i_2
                val exception = arg0 as IntentSender.SendIntentException
                // Calls registry.a with the same arg1, result code 0 (Activity.RESULT_CANCELED)
                // and an Intent whose action and extra carry the SendIntentException.
                registry.a(
                    arg1, 0,
                    Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                )
            }
            3 -> {
                // Builds the preview and analysis use cases and binds them to the activity's lifecycle.
                val lensFacing = arg1
                val plugin = target as BarcodeScannerPlugin
                val provider = arg0 as S.h
                val previewBuilder = Q.e_2(6)
                val previewConfig = y0_2(x0_2.c(previewBuilder.b))
                h0_2.x(previewConfig)
                val preview = e0_2(previewConfig)
                preview.q = e0_2.x
                val filters = LinkedHashSet<m0_2>()
                // w_2.f receives the message together with the check lensFacing != -1, which a
                // lens facing of -1 fails.
                w_2.f("The specified lens facing is invalid.", lensFacing != -1)
                filters.add(m0_2(lensFacing))
                val selector = p_2(filters)
                // plugin.Z may be null, in which case null is passed to preview.E.
                preview.E(plugin.Z?.surfaceProvider)
                val analysisBuilder = Q.e_2(4)
                // Before it is built, the analysis config gets 0 under E.e0_2.V and a 1280x720
                // Size under h0_2.n.
                analysisBuilder.b.s(E.e0_2.V, 0)
                val size = Size(1280, 720)
                analysisBuilder.b.s(h0_2.n, size)
                val analysisConfig = E.e0_2(x0_2.c(analysisBuilder.b))
                h0_2.x(analysisConfig)
                val analysis = F_2(analysisConfig)
                val executor: Executor = g4.c(plugin.X)
                // Installs the plugin as the analyzer, run on the main executor.
                synchronized(analysis.p) {
                    // The wrapper's listener and executor are replaced under its own n0 lock,
                    // which is nested inside analysis.p, so p is taken before n0.
                    val analyzerWrapper = analysis.q
                    if (analyzerWrapper != null) {
                        val listener = D.f_2(14, plugin)
                        synchronized(analyzerWrapper.n0) {
                            analyzerWrapper.U = listener
                            analyzerWrapper.a0 = executor
                        }
                    }
                    // analysis.o() runs only if analysis.s was still null, that is, if no analyzer
                    // had been installed on this instance before.
                    if (analysis.s == null) {
                        analysis.o()
                    }
                    analysis.r = executor
                    analysis.s = plugin
                }
                try {
                    val activity: Activity = plugin.X
                    // A plugin.X that is not a LifecycleOwner fails this cast; that failure, like
                    // any binding error, is rethrown as IllegalStateException with the cause kept.
                    provider.a(activity as LifecycleOwner, selector, preview, analysis)
                } catch (e: Exception) {
                    throw IllegalStateException("Use case binding failed: ${e.message}", e)
                }
            }
            4 -> {
                val view = target as RustWebView
                val script = arg0 as String
                // The script result goes to an EvalCallback built from the same view and arg1.
                view.evaluateJavascript(script, EvalCallback(view, arg1))
            }
            // Kinds 5 and 6 both forward arg1 to SessionCallback; they differ in the method they
            // call and in the type of arg0.
            5 ->
                (target as SessionCallback).c(arg1, arg0 as P2.e_2)
            6 ->
                (target as SessionCallback).b(arg1, arg0 as t_2)
            // Kind 7 and the default unwrap the camera2 callback stored in field b and relay the
            // event, with arg1 as the sequence id or the error code.
            7 ->
                ((target as r.j_2).b as CameraCaptureSession.CaptureCallback).onCaptureSequenceAborted(arg0 as CameraCaptureSession, arg1)
            else ->
                ((target as r.t_2).b as CameraDevice.StateCallback).onError(arg0 as CameraDevice, arg1)
        }
    }
}
