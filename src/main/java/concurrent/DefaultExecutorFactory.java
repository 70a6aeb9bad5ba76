/*
 * Supplies a single-threaded scheduled executor whose settings callers cannot change by casting
 * it.
 */
package concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import tracing.Trace;

public final class DefaultExecutorFactory implements ExecutorProvider.ExecutorFactory {
    @Override
    public final ScheduledExecutorService newExecutor() {
        Trace.prepare();
        // With one core thread, scheduled tasks run one at a time on the same pooled thread.
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1));
    }
}
