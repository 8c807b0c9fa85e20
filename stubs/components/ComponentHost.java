// Stand-in for an unidentified androidx component that owns an executor (Google's Maven only).
package components;

import java.util.concurrent.Executor;

public interface ComponentHost {
    Executor getExecutor();
}
