package app.prirelin.link;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

/**
 * NFC adapter state changes: when NFC comes back on during a session, reader mode is restarted.
 */
public final class NfcStateReceiver extends BroadcastReceiver {
    public final VibeoutNfcPlugin plugin;

    public NfcStateReceiver(VibeoutNfcPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
        if (state == NfcAdapter.STATE_ON && plugin.sessionActive) {
            plugin.activity.runOnUiThread(new DispatchTask(2, plugin));
        }
    }
}
