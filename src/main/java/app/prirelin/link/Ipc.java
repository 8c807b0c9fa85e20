/*
 * Forwards each non-null string posted from JavaScript to Rust.ipc, together with the web view's
 * id and the client's current URL.
 */
package app.prirelin.link;

import android.webkit.JavascriptInterface;

public final class Ipc {
    public final RustWebView webView;
    public final RustWebViewClient webViewClient;

    public Ipc(RustWebView webView, RustWebViewClient webViewClient) {
        this.webView = webView;
        this.webViewClient = webViewClient;
    }

    /**
     * Exposes this method to scripts running in the page.
     */
    @JavascriptInterface
    public final void postMessage(String message) {
        if (message != null) {
            Rust.ipc(webView.getWebViewId(), webViewClient.currentUrl, message);
        }
    }
}
