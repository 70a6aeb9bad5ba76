/*
 * Defers a query as a Callable; call hands the client and query to the static b_2.x and returns
 * null, so completion carries no value.
 */
package billing;

import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

public final class QueryTask implements Callable {
    public final b_2 billingClient;
    public final hj.n_2 query;

    public QueryTask(b_2 billingClient, hj.n_2 query) {
        this.billingClient = billingClient;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        b_2.x(this.billingClient, this.query);
        return null;
    }
}
