/*
 * Implements a reusable countdown latch on top of AbstractQueuedSynchronizer, whose state holds
 * the remaining count. countDown lowers that state toward zero, await blocks until it reaches
 * zero, and reset puts it back to the starting count so the latch can gate another round.
 */
package app.camera;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.AbstractQueuedSynchronizer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nResettableCountDownLatch.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ResettableCountDownLatch.kt\ncom/apparence/camerawesome/utils/ResettableCountDownLatch\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,308:1\n1#2:309\n*E\n"})
public final class ResettableCountDownLatch {
    @NotNull
    public final CountSync sync;

    public ResettableCountDownLatch(int count) {
        // A count of zero is allowed and makes every await return at once.
        if (count < 0) {
            throw new IllegalArgumentException("count < 0");
        } else {
            this.sync = new CountSync(count);
        }
    }

    public final int getCount() {
        return this.sync.getCurrentCount();
    }

    public final void countDown() {
        this.sync.releaseShared(1);
    }

    public final void await() throws InterruptedException {
        this.sync.acquireSharedInterruptibly(1);
    }

    public final boolean await(long timeout, @NotNull TimeUnit unit) throws InterruptedException {
        Intrinsics.checkNotNullParameter(unit, "unit");
        // Returns false if the timeout elapses before the count reaches zero.
        return this.sync.tryAcquireSharedNanos(1, unit.toNanos(timeout));
    }

    @Override
    @NotNull
    public String toString() {
        return super.toString() + "[Count = " + this.sync.getCurrentCount() + "]";
    }

    public final void reset() {
        this.sync.resetState();
    }

    public static final class CountSync extends AbstractQueuedSynchronizer {
        private static final long serialVersionUID = 4982264981922014374L;
        @NotNull
        public static final CompanionObject Companion = new CompanionObject((DefaultConstructorMarker) null);
        private final int startCount;

        public CountSync(int startCount) {
            this.startCount = startCount;
            this.setState(startCount);
        }

        public final int getCurrentCount() {
            return this.getState();
        }

        public final int getStartCount() {
            return this.startCount;
        }

        @Override
        public int tryAcquireShared(int acquires) {
            // Returning 1 when the count is zero lets the waiting thread through; -1 makes it
            // queue and block.
            return this.getState() == 0 ? 1 : -1;
        }

        @Override
        public boolean tryReleaseShared(int releases) {
            int c;
            // The compare-and-set retry loop makes concurrent countDown calls each remove exactly
            // one; once the count is zero, further calls change nothing.
            do {
                c = this.getState();
                if (c == 0) {
                    return false;
                }
            } while (!this.compareAndSetState(c, c - 1));
            // Only the call that moves the count from 1 to 0 returns true, which wakes all
            // waiters; with a start of 2, the first countDown returns false and the second
            // releases them.
            return c - 1 == 0;
        }


        /**
         * Sets the state directly without releasing anyone, so threads still waiting keep waiting
         * until the restored count is counted down to zero again.
         */
        public final void resetState() {
            this.setState(this.startCount);
        }

        public static final class CompanionObject {
            public CompanionObject() {
            }

            public CompanionObject(DefaultConstructorMarker $constructor_marker) {
                this();
            }
        }
    }
}
