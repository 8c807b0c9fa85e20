// Stand-in for CameraX's DeferrableSurface (androidx.camera.core, Google's Maven only).
package app.dispatch;

import common.CameraLog;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike CameraX's class, this stub has no close or use-count methods.
 */
public class ManagedSurface {
    public static final AtomicInteger totalCount = new AtomicInteger();
    public static final AtomicInteger usedCount = new AtomicInteger();
    public final CompletableFuture<Void> terminationFuture = new CompletableFuture<>();
    public final Object lock = new Object();
    public boolean closed;
    public int useCount;

    public void logCounts(int total, String message, int used) {
        CameraLog.debug("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + used + "](" + this + ")");
    }
}
