/*
 * When invoked with a throwable, it cancels the stored CancellationSignal and returns r2_2.a; the
 * throwable itself is never inspected.
 */
package album.media;

import android.os.CancellationSignal;

import hc0.r2_2;

public final class CancelSignalOnError extends jd0.o0_2 implements id0.l_2 {
    public final CancellationSignal signal;

    public CancelSignalOnError(CancellationSignal signal) {
        super(1);
        this.signal = signal;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable it = (Throwable) obj;
        this.signal.cancel();
        return r2_2.a;
    }
}
