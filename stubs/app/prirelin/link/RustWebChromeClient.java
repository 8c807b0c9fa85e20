// Stand-in for WRY's generated RustWebChromeClient (app.prirelin.link; generated Kotlin, not on Maven Central).
package app.prirelin.link;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import contracts.ResultContract;
import results.ActivityOutcome;
import results.ResultLauncher;

import java.util.ArrayList;

/** JavaScript dialogs, media permissions and the file chooser for the web view. */
public final class RustWebChromeClient extends WebChromeClient {
    public interface PermissionListener {
        void onPermissionResult(boolean allGranted);
    }

    public interface ActivityResultListener {
        void onActivityResult(ActivityOutcome result);
    }

    public PermissionListener permissionListener;
    public ActivityResultListener activityResultListener;
    private final Activity activity;
    private final ResultLauncher permissionLauncher;
    private final ResultLauncher activityLauncher;

    public RustWebChromeClient(WryActivity activity) {
        this.activity = activity;
        this.permissionLauncher = activity.registerForResult(new ResultContract(1), new ChromeResultCallback(this, 0));
        this.activityLauncher = activity.registerForResult(new ResultContract(2), new ChromeResultCallback(this, 1));
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsResultClickListener(result, 0))
                .setOnCancelListener(new JsResultCancelListener(result, 0)).show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsResultClickListener(result, 2))
                .setNegativeButton(android.R.string.cancel, new JsResultClickListener(result, 1))
                .setOnCancelListener(new JsResultCancelListener(result, 1)).show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        EditText input = new EditText(activity);
        input.setText(defaultValue);
        new AlertDialog.Builder(activity).setMessage(message).setView(input)
                .setPositiveButton(android.R.string.ok, new PromptConfirmListener(input, result))
                .setNegativeButton(android.R.string.cancel, new JsResultClickListener(result, 3))
                .setOnCancelListener(new JsResultCancelListener(result, 2)).show();
        return true;
    }

    /** Camera and microphone requests are granted once the app holds the matching permission. */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        ArrayList<String> needed = new ArrayList<>();
        for (String resource : request.getResources()) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                needed.add(Manifest.permission.CAMERA);
            } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                needed.add(Manifest.permission.RECORD_AUDIO);
            }
        }
        String[] permissions = needed.toArray(new String[0]);
        if (PermissionHelper.hasPermissions(activity, permissions)) {
            request.grant(request.getResources());
            return;
        }
        permissionListener = allGranted -> {
            if (allGranted) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        };
        permissionLauncher.launch(permissions);
    }

    /** The picked files, or null when the chooser was cancelled. */
    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        activityResultListener = outcome -> {
            Uri[] uris = null;
            if (outcome.resultCode == Activity.RESULT_OK && outcome.data != null) {
                ClipData clip = outcome.data.getClipData();
                if (clip != null) {
                    uris = new Uri[clip.getItemCount()];
                    for (int i = 0; i < uris.length; i++) {
                        uris[i] = clip.getItemAt(i).getUri();
                    }
                } else if (outcome.data.getData() != null) {
                    uris = new Uri[]{outcome.data.getData()};
                }
            }
            callback.onReceiveValue(uris);
        };
        // Always the plain chooser intent: unlike WRY's client, a capture request does not open
        // the camera and multiple selection is not added for OPEN_MULTIPLE.
        activityLauncher.launch(params.createIntent());
        return true;
    }
}
