/*
 * Result callback for two RustWebChromeClient flows, chosen by kind: a permission request, whose
 * per-permission grants are folded into one boolean, and an activity result, which is forwarded
 * unchanged. Both read the client's listener field only when the result arrives, and drop the
 * result if that listener is null.
 */
package app.prirelin.link;

import java.util.Map;
import java.util.Set;

public final class ChromeResultCallback implements results.ResultCallback {
    public final int kind;
    public final RustWebChromeClient client;

    public ChromeResultCallback(RustWebChromeClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    // kind 0 handles a permission request result, anything else an activity result.
    @Override
    public final void onResult(Object obj) {
        switch (this.kind) {
            case 0:
                Map map = (Map) obj;
                if (this.client.permissionListener != null) {
                    // Starts true and turns false on any denied entry, so {camera: true, mic:
                    // false} gives false, while an empty map gives true.
                    boolean allGranted = true;
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (!((Boolean) entry.getValue()).booleanValue()) {
                            allGranted = false;
                        }
                    }
                    this.client.permissionListener.onPermissionResult(allGranted);
                }
                break;
            default:
                results.ActivityOutcome activityResult = (results.ActivityOutcome) obj;
                RustWebChromeClient.ActivityResultListener activityResultListener = this.client.activityResultListener;
                if (activityResultListener != null) {
                    activityResultListener.onActivityResult(activityResult);
                }
                break;
        }
    }
}
