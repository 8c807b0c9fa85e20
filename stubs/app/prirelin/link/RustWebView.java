// Stand-in for WRY's generated RustWebView (app.prirelin.link; generated Kotlin, not on Maven Central).
package app.prirelin.link;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.prirelin.dispatch.DispatchTask;

import java.util.concurrent.atomic.AtomicInteger;

public final class RustWebView extends WebView {
    /** Whether document-start scripts are available (androidx.webkit is not, so never). */
    public final boolean requestOptions = false;
    private final String id;
    private final String[] initScripts;
    private final AtomicInteger evals = new AtomicInteger();

    public RustWebView(Context context, String[] initScripts, String id) {
        super(context);
        this.id = id;
        this.initScripts = initScripts;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public String getWebViewId() {
        return id;
    }

    public String[] getInitScripts() {
        return initScripts;
    }

    /** EvalCallback is a raw ValueCallback, which Kotlin callers can't pass as ValueCallback<String>. */
    @SuppressWarnings("unchecked")
    public void evaluateJavascript(String script, EvalCallback callback) {
        super.evaluateJavascript(script, callback);
    }

    /** Evaluates js on the main thread; its result reaches Rust.onEval under a new callback id. */
    public void evalScript(String js) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(this, evals.incrementAndGet(), js, 4));
    }
}
