/*
 * NFC reader-mode callback that handles nothing itself: it wraps the plugin and the discovered tag
 * in a TaskRunnable with code 21 and queues it on the plugin's singleExecutor.
 */
package app.prirelin.link;

import app.dispatch.TaskRunnable;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

public final class NfcTagCallback implements NfcAdapter.ReaderCallback {
    public final VibeoutNfcPlugin plugin;

    public NfcTagCallback(VibeoutNfcPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onTagDiscovered(Tag tag) {
        VibeoutNfcPlugin vibeoutNfcPlugin = this.plugin;
        vibeoutNfcPlugin.singleExecutor.execute(new TaskRunnable(21, vibeoutNfcPlugin, tag));
    }
}
