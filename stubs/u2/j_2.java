// Stand-in for Play services' Task: completes once, then runs each listener on its executor.
package u2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class j_2 {
    /** The exception a failed task completed with, else null. */
    public Exception failure;
    private boolean done;
    private final List<Runnable> waiting = new ArrayList<>();

    /** addOnCompleteListener(executor, listener). */
    public j_2 a(Executor executor, Consumer<j_2> listener) {
        Runnable run = () -> executor.execute(() -> listener.accept(this));
        synchronized (this) {
            if (!done) {
                waiting.add(run);
                return this;
            }
        }
        run.run();
        return this;
    }

    public j_2 addOnFailureListener(tasks.FailureListener listener) {
        return a(g.a, task -> {
            if (task.failure != null) {
                listener.onFailure(task.failure);
            }
        });
    }

    /** setException. */
    public void h(Exception e) {
        complete(e);
    }

    /** Completes with failure e, or successfully when e is null. */
    public void complete(Exception e) {
        synchronized (this) {
            failure = e;
            done = true;
        }
        waiting.forEach(Runnable::run);
    }
}
