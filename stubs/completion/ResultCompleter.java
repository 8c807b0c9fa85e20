// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer (Google's Maven only).
package completion;

import java.util.concurrent.CompletableFuture;

public class ResultCompleter extends CompletableFuture<Object> {
}
