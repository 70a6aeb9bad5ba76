/*
 * Bundles an Executor with a Handler as one immutable value, whose implementation AutoValue
 * generates.
 */
package camera.session;

import android.os.Handler;

import java.util.concurrent.Executor;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ExecutorHandlerPair {

    /**
     * The only way to build an instance.
     */
    public static ExecutorHandlerPair of(Executor executor, Handler handler) {
        return new AutoValue_ExecutorHandlerPair(executor, handler);
    }

    public abstract Executor getExecutor();

    public abstract Handler getHandler();
}
