/*
 * Wraps a consume request as a Callable; call passes the client and request to the static b_2.z,
 * with null as the third argument, and returns null.
 */
package billing;

import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

public final class ConsumeTask implements Callable {
    public final b_2 billingClient;
    public final hj.q_2 request;

    public ConsumeTask(b_2 billingClient, hj.q_2 request, String str) {
        this.billingClient = billingClient;
        this.request = request;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        b_2.z(this.billingClient, this.request, null);
        return null;
    }
}
