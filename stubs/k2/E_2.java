// Stand-in for Play services' Tasks.whenAll: completes when every task has, failing with the last failure.
package k2;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class E_2 {
    public static u2.j_2 b(Collection<?> tasks) {
        u2.j_2 all = new u2.j_2();
        AtomicInteger left = new AtomicInteger(tasks.size());
        AtomicReference<Exception> failed = new AtomicReference<>();
        if (tasks.isEmpty()) {
            all.complete(null);
        }
        for (Object task : tasks) {
            ((u2.j_2) task).a(Runnable::run, t -> {
                if (t.failure != null) {
                    failed.set(t.failure);
                }
                if (left.decrementAndGet() == 0) {
                    // Completes with the last failure itself, while Play services fails with an
                    // ExecutionException wrapping it.
                    all.complete(failed.get());
                }
            });
        }
        return all;
    }
}
