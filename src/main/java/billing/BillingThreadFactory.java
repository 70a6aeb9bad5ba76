/*
 * Creates threads through the platform's default thread factory and renames each one
 * "PlayBillingLibrary-" followed by a counter that starts at 1, so names follow creation order.
 * The client passed to the constructor is only null-checked and is not stored.
 */
package billing;

import com.android.billingclient.api.b_2;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Thread factory creates billing thread. */
 public final class BillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory;
    public final AtomicInteger threadCounter;

    public BillingThreadFactory(b_2 billingClient) {
        Objects.requireNonNull(billingClient);
        this.defaultFactory = Executors.defaultThreadFactory();
        this.threadCounter = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        StringBuilder sb = new StringBuilder("PlayBillingLibrary-");
        AtomicInteger atomicInteger = this.threadCounter;
        Thread threadNewThread = this.defaultFactory.newThread(runnable);
        // getAndIncrement is atomic, so concurrent calls never get the same number; the first
        // thread is named "PlayBillingLibrary-1".
        sb.append(atomicInteger.getAndIncrement());
        threadNewThread.setName(sb.toString());
        return threadNewThread;
    }
}
