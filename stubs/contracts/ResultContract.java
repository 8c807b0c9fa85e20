// Stand-in for androidx.activity's ActivityResultContracts (an AAR, not on Maven Central).
package contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import java.util.LinkedHashMap;

import I1.c_2;
import results.ActivityOutcome;

/** kind 1 RequestMultiplePermissions, 2 StartActivityForResult, 3 StartIntentSenderForResult. */
public final class ResultContract {
    public static final String ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
    public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    public static final String EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";
    public static final String ACTION_INTENT_SENDER_REQUEST = "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST";
    public static final String EXTRA_INTENT_SENDER_REQUEST = "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST";

    private final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    public Intent createIntent(Context context, Object input) {
        switch (kind) {
            case 1:
                return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, (String[]) input);
            case 3:
                // Kind 3 takes a bare IntentSender and puts it in the extra, whereas androidx's
                // StartIntentSenderForResult takes an IntentSenderRequest and stores that.
                return new Intent(ACTION_INTENT_SENDER_REQUEST).putExtra(EXTRA_INTENT_SENDER_REQUEST, (IntentSender) input);
            default:
                return (Intent) input;
        }
    }

    /** Permissions that are all held already (or none asked) answer at once, without asking. */
    public c_2 synchronousResult(Context context, Object input) {
        if (kind != 1) {
            return null;
        }
        LinkedHashMap<String, Boolean> granted = new LinkedHashMap<>();
        for (String permission : (String[]) input) {
            if (context.checkSelfPermission(permission) != 0) {
                return null;
            }
            granted.put(permission, true);
        }
        return new c_2(granted);
    }

    public Object parseResult(int resultCode, Intent data) {
        if (kind != 1) {
            return new ActivityOutcome(resultCode, data);
        }
        LinkedHashMap<String, Boolean> granted = new LinkedHashMap<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            String[] permissions = data.getStringArrayExtra(EXTRA_PERMISSIONS);
            int[] results = data.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
            for (int i = 0; permissions != null && results != null && i < permissions.length; i++) {
                granted.put(permissions[i], results[i] == 0);
            }
        }
        return granted;
    }
}
