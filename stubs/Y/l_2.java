// Stand-in for androidx.concurrent's CallbackToFutureAdapter.SafeFuture (Google's Maven only).
package Y;

import java.util.concurrent.CompletableFuture;

public class l_2 extends CompletableFuture<Object> {
}
