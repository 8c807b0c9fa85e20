// Stand-in for androidx.activity's ActivityResultRegistry (obfuscated a.i_2; an AAR, not on Maven Central).
package a;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import app.prirelin.dispatch.DispatchTask;
import contracts.ResultContract;
import I1.c_2;
import results.ResultCallback;
import results.ResultLauncher;

import java.util.ArrayList;
import java.util.HashMap;

/** Launches for one activity and hands each result to the callback registered for its request code. */
public final class i_2 {
    /** Request code to key. */
    public final HashMap<Integer, String> a = new HashMap<>();
    /** Key to callback and contract. */
    public final HashMap<String, c.d> e = new HashMap<>();
    /** Unparsed results waiting for a callback. */
    public final HashMap<String, Object> g = new HashMap<>();
    /** Parsed results waiting for a callback. */
    public final HashMap<String, Object> f = new HashMap<>();
    /** Keys launched and not yet answered. */
    public final ArrayList<String> d_2 = new ArrayList<>();
    private final Activity activity;

    public i_2(Activity activity) {
        this.activity = activity;
    }

    public ResultLauncher register(ResultContract contract, ResultCallback callback) {
        int requestCode = a.size() + 1;
        String key = "activity_rq#" + requestCode;
        a.put(requestCode, key);
        e.put(key, new c.d(callback, contract));
        return input -> launch(requestCode, key, contract, input);
    }

    private void launch(int requestCode, String key, ResultContract contract, Object input) {
        d_2.add(key);
        Handler main = new Handler(Looper.getMainLooper());
        c_2 now = contract.synchronousResult(activity, input);
        if (now != null) {
            main.post(new DispatchTask(this, requestCode, now, 1));
            return;
        }
        Intent intent = contract.createIntent(activity, input);
        if (ResultContract.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            activity.requestPermissions(intent.getStringArrayExtra(ResultContract.EXTRA_PERMISSIONS), requestCode);
        } else if (ResultContract.ACTION_INTENT_SENDER_REQUEST.equals(intent.getAction())) {
            IntentSender sender = intent.getParcelableExtra(ResultContract.EXTRA_INTENT_SENDER_REQUEST);
            try {
                activity.startIntentSenderForResult(sender, requestCode, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException ex) {
                main.post(new DispatchTask(this, requestCode, ex, 2));
            }
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Parses a result for requestCode with its contract and delivers it (DispatchTask kind 1). */
    public void a(int requestCode, int resultCode, Intent data) {
        String key = a.get(requestCode);
        if (key != null) {
            Object result = e.get(key).b.parseResult(resultCode, data);
            new DispatchTask(this, requestCode, new c_2(result), 1).run();
        }
    }
}
