/*
 * Web.handle plays the WebView side of the phone for host lines. Before dispatching on the first
 * word, it reads the app's WebViewClient, WebChromeClient and last loaded URL from Robolectric's
 * shadow of Rust.webView. It then calls those callbacks as a WebView would and prints what changed
 * through phone.emit. It returns false for any word it does not know, so Phone.host goes on to
 * Peer. The static dialog field carries the result of an alert, confirm or prompt line over to a
 * later press line, so press has to come after one of them.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.EditText;
import app.prirelin.link.Logger;
import app.prirelin.link.Rust;
import app.tauri.haptics.ImpactFeedbackStyle;
import app.tauri.haptics.NotificationFeedbackType;
import app.tauri.haptics.patterns.Pattern;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** Host lines for the WebView: requests, page loads, dialogs, script results, haptics, user agent (README lists them). */
final class Web {
    /** The page's open dialog. */
    private static JsResult dialog;

    private Web() {}

    /** Handles the line when its first word is one of these lines' words. */
    static boolean handle(Phone phone, String[] w, String rest) throws Exception {
        // All four values are read before the switch. loaded is the URL before this line's
        // callback runs, and the request and page-error lines compare it with the URL afterwards
        // to see whether the app started a new load.
        ShadowWebView view = shadowOf(Rust.webView);
        WebViewClient client = view.getWebViewClient();
        WebChromeClient chrome = view.getWebChromeClient();
        String loaded = view.getLastLoadedUrl();
        switch (w[0]) {
            case "request": { // request URL: the WebView asks the client for a page or resource
                // The request is a synthetic main-frame GET with no headers. A null response from
                // shouldInterceptRequest leaves the load to the WebView itself, which is printed
                // as served false.
                WebResourceResponse r = client.shouldInterceptRequest(Rust.webView, request(rest));
                // Runs whatever the client posted to the main looper, so its effects are visible
                // before the response and the last loaded URL are read.
                phone.idle();
                List<Object> o = new ArrayList<>(List.of("served", r != null));
                if (r != null) {
                    String body = "";
                    if (r.getData() != null) {
                        // The stream is closed after reading and decoded as UTF-8. A response with
                        // no data counts as an empty body.
                        try (InputStream in = r.getData()) {
                            body = new String(in.readAllBytes(), "UTF-8");
                        }
                    }
                    // A null mime type becomes JSONObject.NULL, so the key still appears. start
                    // keeps at most 12 characters: a 5-character body gives all 5, a 40-character
                    // body gives the first 12. Null headers print as {}.
                    o.addAll(List.of("status", r.getStatusCode(), "mime", Objects.requireNonNullElse((Object) r.getMimeType(), JSONObject.NULL), "bytes", body.length(),
                            "start", body.substring(0, Math.min(12, body.length())),
                            "headers", new JSONObject(r.getResponseHeaders() == null ? Map.of() : r.getResponseHeaders())));
                }
                // loading appears only when the client made the view load a different URL.
                if (!Objects.equals(loaded, view.getLastLoadedUrl())) {
                    o.addAll(List.of("loading", view.getLastLoadedUrl()));
                }
                phone.emit("request", o.toArray());
                return true;
            }
            // The error object reports the second word as its code and as part of its description,
            // so "page-error -6 URL" gives code -6 and "net::ERR_-6".
            case "page-error": // page-error CODE URL: the main-frame load of URL fails with CODE (-6: connect)
                client.onReceivedError(Rust.webView, request(w[2]), new WebResourceError() {
                    public int getErrorCode() {
                        return Integer.parseInt(w[1]);
                    }

                    public CharSequence getDescription() {
                        return "net::ERR_" + w[1];
                    }
                });
                phone.idle();
                // loading is null when the failure did not make the client start another load.
                phone.emit("page-error", "loading", Objects.equals(loaded, view.getLastLoadedUrl()) ? null : view.getLastLoadedUrl());
                return true;
            case "page-start": // page-start URL / page-finish URL: the WebView starts or finishes a page
            case "page-finish": {
                // The last evaluated script is captured first. Because the check compares by
                // equality, an identical script evaluated again counts as not run.
                String script = view.getLastEvaluatedJavascript();
                if (w[0].equals("page-start")) {
                    client.onPageStarted(Rust.webView, rest, null);
                } else {
                    client.onPageFinished(Rust.webView, rest);
                }
                boolean ran = !Objects.equals(script, view.getLastEvaluatedJavascript());
                // core is the last entry of Rust.events, so at least one entry must exist by then.
                phone.emit(w[0], "scriptsRun", ran, "core", Rust.events.get(Rust.events.size() - 1));
                return true;
            }
            case "navigate": { // navigate URL: the page follows a link
                boolean override = client.shouldOverrideUrlLoading(Rust.webView, request(rest));
                // Takes the next started activity off the shadow's queue. It is null when the
                // client opened nothing, and otherwise prints the intent's data string.
                Intent opened = shadowOf(phone.activity).getNextStartedActivity();
                phone.emit("navigate", "override", override, "opened", opened == null ? null : opened.getDataString());
                return true;
            }
            case "js": { // js VALUE: the page's JS engine returns VALUE for the last evaluated script
                // rest goes unchanged, as the raw value, to the callback of the last evaluated
                // script. The output then lists Rust.evalResults with its integer keys turned into
                // strings.
                view.getLastEvaluatedJavascriptCallback().onReceiveValue(rest);
                JSONObject evals = new JSONObject();
                for (Map.Entry<Integer, String> e : Rust.evalResults.entrySet()) {
                    evals.put(e.getKey().toString(), e.getValue());
                }
                phone.emit("js", "script", view.getLastEvaluatedJavascript(), "core", evals);
                return true;
            }
            case "alert": // alert MSG / confirm MSG / prompt MSG DEFAULT: the page opens a dialog
                // The JsResult has a no-op receiver. It is kept in dialog so that a later press
                // can print its outcome.
                chrome.onJsAlert(Rust.webView, loaded, rest, dialog = new JsResult(r -> {}));
                return true;
            case "confirm":
                chrome.onJsConfirm(Rust.webView, loaded, rest, dialog = new JsResult(r -> {}));
                return true;
            case "prompt": {
                JsPromptResult prompt = new JsPromptResult(r -> {});
                dialog = prompt;
                // Unlike alert and confirm, which use all of rest, prompt takes single words: the
                // second word is the message and the third is the default. With no third word, the
                // default is "".
                chrome.onJsPrompt(Rust.webView, loaded, w[1], w.length > 2 ? w[2] : "", prompt);
                return true;
            }
            case "press": { // press ok|cancel|back [TEXT]: the user answers the open dialog (TEXT typed into a prompt); prints its outcome
                // Acts on the latest dialog the app showed, so the app must have shown one for
                // this line.
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // The typed text is everything after the button word, inner spaces included. For
                // example, "press ok hi there" types "hi there" into the dialog's view, which is
                // cast to EditText.
                if (w.length > 2) {
                    ((EditText) shadowOf(d).getView()).setText(rest.substring(w[1].length() + 1));
                }
                // back cancels the dialog as the back key would. Any other word clicks the
                // positive button for ok and the negative button otherwise.
                if (w[1].equals("back")) {
                    d.cancel();
                } else {
                    d.getButton(w[1].equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                }
                phone.idle();
                // text is filled only when the open dialog came from a prompt line. For alerts and
                // confirms it is null.
                phone.emit("dialog", "ok", dialog.getResult(), "cancelled", shadowOf(dialog).wasCancelled(),
                        "text", dialog instanceof JsPromptResult ? ((JsPromptResult) dialog).getStringResult() : null);
                return true;
            }
            case "camera-request": { // camera-request [allow|deny]: the page asks for the camera; the user answers if asked
                // The previous request is kept so that the identity check below can tell whether
                // the chrome client asked for a new permission.
                ShadowActivity.PermissionsRequest before = shadowOf(phone.activity).getLastRequestedPermission();
                // The page's request names the loaded URL as origin and video capture as its only
                // resource. grant and deny print their outcome directly.
                chrome.onPermissionRequest(new PermissionRequest() {
                    public Uri getOrigin() {
                        return Uri.parse(loaded);
                    }

                    public String[] getResources() {
                        return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
                    }

                    public void grant(String[] resources) {
                        phone.emit("camera-request", "granted", new JSONArray(Arrays.asList(resources)));
                    }

                    public void deny() {
                        phone.emit("camera-request", "denied", true);
                    }
                });
                ShadowActivity.PermissionsRequest asked = shadowOf(phone.activity).getLastRequestedPermission();
                // Answers only a request the chrome client made during this line, compared by
                // identity with the earlier one.
                if (asked != null && asked != before) {
                    // A missing second word, or allow, grants. Any other word denies.
                    boolean allow = w.length < 2 || w[1].equals("allow");
                    if (allow) {
                        // Grants the permissions in the app before delivering the result, so
                        // permission checks made inside onRequestPermissionsResult already see
                        // them.
                        shadowOf(phone.app).grantPermissions(asked.requestedPermissions);
                    }
                    int[] results = new int[asked.requestedPermissions.length];
                    Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                    phone.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                }
                return true;
            }
            case "choose-file": // choose-file: the page opens a file chooser (answer with pick PATH or cancel)
                // The callback prints the chosen URIs, or null when the chooser was cancelled. The
                // parameters describe opening one file of any type.
                chrome.onShowFileChooser(Rust.webView, uris -> phone.emit("choose-file", "uris",
                        uris == null ? JSONObject.NULL : new JSONArray(Arrays.stream(uris).map(Uri::toString).toList())), new WebChromeClient.FileChooserParams() {
                    public int getMode() {
                        return MODE_OPEN;
                    }

                    public String[] getAcceptTypes() {
                        return new String[]{"*/*"};
                    }

                    public boolean isCaptureEnabled() {
                        return false;
                    }

                    public CharSequence getTitle() {
                        return null;
                    }

                    public String getFilenameHint() {
                        return null;
                    }

                    public Intent createIntent() {
                        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                    }
                });
                return true;
            case "haptic": { // haptic impact|notification NAME: the pattern a haptic style names
                // The style name is wrapped in double quotes before it is passed to e, so light
                // becomes "light".
                String name = "\"" + w[2] + "\"";
                Pattern p = w[1].equals("impact") ? new m1.x_2().e(ImpactFeedbackStyle.class, name).into()
                        : new m1.x_2().e(NotificationFeedbackType.class, name).into();
                phone.emit("haptic", "timings", new JSONArray(p.timings), "amplitudes", new JSONArray(p.amplitudes));
                return true;
            }
            case "useragent": // useragent TAGS...: the user agent the app names itself with
                // Every word after useragent is passed as one tag. "useragent a b" passes
                // {"a","b"}, and no words pass an empty array.
                phone.emit("useragent", "value", Logger.Companion.buildUserAgent(Arrays.copyOfRange(w, 1, w.length)));
                return true;
            default:
                return false;
        }
    }


    /**
     * Builds the main-frame GET request with no gesture, redirect or headers that the request,
     * page-error and navigate lines use.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
