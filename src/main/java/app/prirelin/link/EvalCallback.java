/*
 * Passes the string result of a JavaScript evaluation to Rust.onEval, along with this web view's
 * id and the callback id this object was created with.
 */
package app.prirelin.link;

import android.webkit.ValueCallback;

public final class EvalCallback implements ValueCallback {
    public final RustWebView webView;
    public final int callbackId;

    public EvalCallback(RustWebView webView, int callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        Rust.onEval(this.webView.getWebViewId(), this.callbackId, (String) obj);
    }
}
