package billing;

import com.android.billingclient.api.d_2;

/**
 * Listener that receives a billing result together with a {@link ProductQueryResult}.
 */
 public interface PurchaseHistoryListener {
    /**
     * Called when the query has been resolved.
     *
     * @param result The billing result of the query.
     * @param productDetails A {@link ProductQueryResult} object holding the result of the query.
     */
    void onPurchaseHistoryQuery(@k.p0_2 d_2 result, @k.p0_2 ProductQueryResult productDetails);
}
