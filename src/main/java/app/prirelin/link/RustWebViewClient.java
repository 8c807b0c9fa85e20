/*
 * WebView client that serves each web request from app assets or from the native Rust handler, and
 * reports page starts and finishes to Rust. shouldInterceptRequest records in injectedPages
 * whether Rust returned a response for each URL, and onPageStarted reads that map to run the
 * view's init scripts on pages Rust did not serve. onReceivedError and shouldInterceptRequest
 * share pendingUrl and lastRequestUrl. A retried main-frame load sets pendingUrl, and the next
 * intercepted request consumes it instead of being routed.
 */
package app.prirelin.link;

import assetloader.AssetHandler;
import assetloader.AssetPathRule;
import assets.AssetPathResolver;
import app.dispatch.AssetPathHandlers;
import app.dispatch.TaskRunnable;
import util.PathPair;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

public final class RustWebViewClient extends WebViewClient {
    public static final int NO_ERROR_CODE = 0;
    /**
     * Maps a URL string to whether Rust.handleRequest returned a response for it. Written on the
     * request thread and read on the main thread, so access is synchronized.
     */
    public final Map injectedPages = Collections.synchronizedMap(new LinkedHashMap());
    /**
     * Replaced by each URL as its page starts, and holds about:blank before any load.
     */
    public String currentUrl = "about:blank";
    /**
     * Volatile because it is written on the request thread and read in onReceivedError on the main
     * thread.
     */
    public volatile Uri lastRequestUrl = null;
    /**
     * Non-null only between a retry in onReceivedError and the next shouldInterceptRequest call,
     * which clears it.
     */
    public volatile String pendingUrl = null;
    public final AssetPathHandlers assetPathHandlers;

    /**
     * Builds one AssetPathRule per PathPair, each pairing the asset-loader domain Rust gives for
     * this view with a path prefix. Only the "/" pair is added, so the rules list holds a single
     * rule covering every path on that domain.
     */
    public RustWebViewClient(RustWebView webView, Context context) {
        super();
        String labelId = webView.getWebViewId();
        ArrayList arrayList = new ArrayList();
        String assetLoaderDomain = Rust.assetLoaderDomain(labelId);
        AssetHandler assetHandler = new AssetHandler(context);
        arrayList.add(new PathPair("/", assetHandler));
        ArrayList arrayList2 = new ArrayList();
        int size = arrayList.size();
        int i4 = 0;
        while(i4 < size) {
            Object obj = arrayList.get(i4);
            ++i4;
            PathPair pathPair = (PathPair)obj;
            arrayList2.add(new AssetPathRule(assetLoaderDomain, (String)pathPair.first, (AssetHandler)pathPair.second));
        }
        this.assetPathHandlers = new AssetPathHandlers(arrayList2);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        Rust.onPageLoaded(((RustWebView)webView).getWebViewId(), url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.currentUrl = url;
        // Pages not served by the Rust handler get the init scripts here.
        if (Objects.equals(this.injectedPages.get(url), Boolean.FALSE)) {
            // Reached only when the map holds FALSE. A URL never recorded, such as one served
            // through the asset loader (which returns before recording), gives null and gets no
            // scripts. Scripts run in array order, with no result callback.
            String[] initScripts = ((RustWebView)view).getInitScripts();
            int length = initScripts.length;
            int i4 = 0;
            while(i4 < length) {
                String str = initScripts[i4];
                ++i4;
                view.evaluateJavascript(str, null);
            }
        }
        Rust.onPageLoading(((RustWebView)view).getWebViewId(), url);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // A failed connection (-6) to a new main-frame URL is loaded again.
        if (error.getErrorCode() == -6 && request.isForMainFrame() && !Objects.equals(request.getUrl(), this.lastRequestUrl)) {
            // Retries only when the failing URL differs from the one last seen by
            // shouldInterceptRequest. Other errors, and repeats of that URL, get the default
            // handling.
            webView.stopLoading();
            // Set before loadUrl, so the reload's first shouldInterceptRequest call picks it up.
            this.pendingUrl = request.getUrl().toString();
            webView.loadUrl(request.getUrl().toString());
        } else {
            super.onReceivedError(webView, request, error);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A pending retry takes over this call: the request is not routed. Instead a TaskRunnable
        // carrying the view and URL is posted to the main looper, pendingUrl is cleared, and null
        // lets WebView load the request itself.
        String str = this.pendingUrl;
        if (str != null) {
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(19, view, str));
            this.pendingUrl = null;
            return null;
        }
        // Recorded before routing, so onReceivedError can compare a failing URL against it.
        this.lastRequestUrl = request.getUrl();
        // With the asset loader enabled for this view, the Rust handler is never consulted and
        // injectedPages is not updated.
        if (Rust.withAssetLoader(((RustWebView)view).getWebViewId())) {
            Uri url = request.getUrl();
            ArrayList rules = this.assetPathHandlers.rules;
            int i4 = 0;
            int size = rules.size();
            // Rules are tried in list order and the first match serves the request. If no rule
            // matches, null lets WebView fetch the URL normally.
            while(size > 0) {
                int size2 = size - 1;
                AssetPathRule rule = (AssetPathRule)rules.get(i4);
                ++i4;
                size = size2;
                String str2 = rule.path;
                AssetHandler assetHandler = null;
                // Only https requests on the rule's authority and path are served from assets.
                if (!url.getScheme().equals("http") && url.getScheme().equals("https")
                        && url.getAuthority().equals(rule.authority) && url.getPath().startsWith(str2)) {
                    assetHandler = rule.handler;
                }
                if (assetHandler != null) {
                    // replaceFirst treats the prefix as a regular expression; with the "/" rule,
                    // "/js/app.js" becomes "js/app.js".
                    String replaceFirst = url.getPath().replaceFirst(str2, "");
                    try {
                        AssetPathResolver assetPathResolver = assetHandler.resolver;
                        String assetPath = replaceFirst;
                        // A path like "//img.png" first becomes "/img.png" and then "img.png". A
                        // lone "/" is kept, since the length must exceed 1.
                        if (assetPath.length() > 1 && assetPath.charAt(0) == '/') {
                            assetPath = assetPath.substring(1);
                        }
                        // Mode 2 is AssetManager.ACCESS_STREAMING.
                        InputStream open = assetPathResolver.context.getAssets().open(assetPath, 2);
                        // .svgz files are gzip-compressed SVG, so the stream is unwrapped before
                        // being returned; the MIME type is guessed from the prefix-stripped path.
                        if (assetPath.endsWith(".svgz")) {
                            open = new GZIPInputStream(open);
                        }
                        return new WebResourceResponse(AssetPathResolver.guessMimeType(replaceFirst), (String)null, open);
                    } catch (IOException e) {
                        Log.e("WebViewAssetLoader", "Error opening asset path: " + replaceFirst, e);
                        // A missing or unreadable asset yields a response with null type, encoding
                        // and body rather than a network fallback.
                        return new WebResourceResponse((String)null, (String)null, null);
                    }
                }
            }
            return null;
        }
        RustWebView rustWebView = (RustWebView)view;
        // The Rust handler's response, when there is one, is marked no-store so WebView does not
        // cache it.
        WebResourceResponse handleRequest = Rust.handleRequest(rustWebView.getWebViewId(), request, rustWebView.requestOptions);
        if(handleRequest != null) {
            if(handleRequest.getResponseHeaders() != null) {
                Map<String, String> headers = handleRequest.getResponseHeaders();
                headers.put("Cache-Control", "no-store");
            } else {
                Map<String, String> headers = Collections.singletonMap("Cache-Control", "no-store");
                handleRequest.setResponseHeaders(headers);
            }
        }
        // Remember whether the Rust handler served this URL.
        this.injectedPages.put(request.getUrl().toString(), handleRequest != null);
        // A null return lets WebView load the URL itself, and the FALSE just recorded makes
        // onPageStarted inject the init scripts for it.
        return handleRequest;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Rust decides the navigation; true stops WebView from loading the URL.
        return Rust.shouldOverride(((RustWebView) view).getWebViewId(), request.getUrl().toString());
    }
}
