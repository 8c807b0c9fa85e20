// Stand-in for CameraX's Futures (androidx.camera.core, Google's Maven only).
package concurrent;

import completion.ResultCompleter;
import java.util.concurrent.CompletableFuture;

public final class FutureUtils {
    /** Completes the completer with the future's outcome. */
    public static void propagate(CompletableFuture<?> future, ResultCompleter completer) {
        future.whenComplete((value, error) -> {
            if (error == null) completer.complete(value);
            else completer.completeExceptionally(error);
        });
    }
}
