/*
 * Holds one process-wide executor factory and creates the default factory lazily on the first
 * request, unless a caller has already assigned instance.
 */
package concurrent;

import java.util.concurrent.ScheduledExecutorService;

import annotation.NonNull;
import keep.Keep;

@Deprecated
@Keep
public class ExecutorProvider {

    public static ExecutorProvider.ExecutorFactory instance;

    public interface ExecutorFactory {
        @Deprecated
        @Keep
        @NonNull
        ScheduledExecutorService newExecutor();
    }

    @Deprecated
    @Keep
    @NonNull
    public static synchronized ExecutorFactory getInstance() {
        // The synchronized method stops two first callers from each creating a factory.
        if (instance == null) {
            instance = new DefaultExecutorFactory();
        }
        return instance;
    }
}
