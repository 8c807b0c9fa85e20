/*
 * Performs one of four chores chosen by taskType, casting target to whatever that branch needs.
 * Types 0 to 2 take the plugin: a throttled check that queues a tag probe, opening NFC settings,
 * and turning on reader mode. Any other type takes a FileServer and runs its connection accept
 * loop.
 */
package app.prirelin.link;

import app.dispatch.TaskRunnable;

import android.app.Activity;
import android.content.Intent;

import java.net.Socket;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class DispatchTask implements Runnable {
    public final int taskType;
    /**
     * Cast per branch, so a target of the wrong type for taskType throws ClassCastException.
     */
    public final Object target;

    public DispatchTask(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        VibeoutNfcPlugin plugin;
        switch (taskType) {
            case 0:
                VibeoutNfcPlugin nfcPlugin = (VibeoutNfcPlugin) this.target;
                TagSession tagSession = nfcPlugin.tagSession;
                // A probe is queued only when a session exists, probeHandle differs from its
                // handle, and at least 350 ms have passed since lastSampleTime. With the last
                // sample at 1000, a check at 1300 skips and a check at 1350 queues.
                if (tagSession != null && !Objects.equals(nfcPlugin.probeHandle, tagSession.handle) && System.currentTimeMillis() - nfcPlugin.lastSampleTime >= 350) {
                    // It runs on singleExecutor, the same executor that SessionTask queues
                    // sampling on.
                    nfcPlugin.singleExecutor.execute(new SessionTask(nfcPlugin, tagSession, 2));
                    return;
                }
                return;

            case 1:
                plugin = (VibeoutNfcPlugin) this.target;
                Activity activity = plugin.activity;
                try {
                    activity.startActivity(new Intent("android.settings.NFC_SETTINGS"));
                    return;
                } catch (Exception e) {
                    // This fallback covers the case where no activity can handle the NFC settings
                    // action. If this call also throws, the exception leaves run.
                    activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                    return;
                }

            case 2:
                plugin = (VibeoutNfcPlugin) this.target;
                plugin.enableReaderMode();
                return;

            default:
                FileServer server = (FileServer) this.target;
                // Accepts connections until the server stops.
                while (server.running) {
                    try {
                        // accept blocks until a client connects. Once it throws, for example after
                        // the socket is closed, the loop ends by returning.
                        Socket sock = server.serverSocket.accept();
                        try {
                            ExecutorService executorService = server.executor;
                            // Each connection is handled on the executor as a TaskRunnable of type
                            // 18, so the loop goes straight back to accept.
                            executorService.execute(new TaskRunnable(18, server, sock));
                        } catch (Exception executeError) {
                            try {
                                // If execute throws, the accepted socket is closed so it is not
                                // left open. Errors while closing it are ignored.
                                sock.close();
                            } catch (Exception ignored) {
                            }
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
        }
    }
}
