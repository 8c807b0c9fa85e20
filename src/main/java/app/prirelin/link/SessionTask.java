/*
 * Runs one step of tag-session work for the plugin, chosen by taskType. Types 0 and 1 work as a
 * pair around the plugin's locationRequested flag: type 0 queues a type 1 sample only when none is
 * pending, and type 1 clears the flag when done. Any other type probes the current session and
 * records the time that DispatchTask's 350 ms throttle reads.
 */
package app.prirelin.link;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SessionTask implements Runnable {
    public final int taskType;
    public final VibeoutNfcPlugin plugin;
    public final TagSession session;

    public SessionTask(VibeoutNfcPlugin plugin, TagSession tagSession, int taskType) {
        this.taskType = taskType;
        this.plugin = plugin;
        this.session = tagSession;
    }

    @Override
    public final void run() {
        VibeoutNfcPlugin vibeoutNfcPlugin;
        switch (taskType) {
            case 0:
                vibeoutNfcPlugin = this.plugin;
                TagSession sess = this.session;
                // compareAndSet lets only one caller move the flag from false to true. Calls made
                // while a sample is pending return without queuing another.
                if (vibeoutNfcPlugin.locationRequested.compareAndSet(false, true)) {
                    vibeoutNfcPlugin.singleExecutor.execute(new SessionTask(vibeoutNfcPlugin, sess, 1));
                    return;
                }
                return;

            case 1:
                vibeoutNfcPlugin = this.plugin;
                TagSession sampledSession = this.session;
                AtomicBoolean atomicBoolean = vibeoutNfcPlugin.locationRequested;
                try {
                    vibeoutNfcPlugin.sampleLink(sampledSession);
                    return;
                } finally {
                    // The flag is cleared in finally, so a throwing sampleLink does not block
                    // every later sample.
                    atomicBoolean.set(false);
                }

            default:
                vibeoutNfcPlugin = this.plugin;
                TagSession tagSession = this.session;
                // This is an identity check: if the plugin's session was replaced after this task
                // was queued, the stale session is neither probed nor dropped.
                if (vibeoutNfcPlugin.tagSession == tagSession) {
                    if (!tagSession.probe()) vibeoutNfcPlugin.dropSession(tagSession);
                }
                // The time is recorded even when the probe was skipped, which restarts the 350 ms
                // wait.
                vibeoutNfcPlugin.lastSampleTime = System.currentTimeMillis();
                return;
        }
    }
}
