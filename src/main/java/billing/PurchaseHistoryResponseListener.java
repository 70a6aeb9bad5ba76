package billing;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.d_2;

import java.util.List;

/**
 * An interface to receive the result of a query of historical purchases.
 */
 public interface PurchaseHistoryResponseListener {
    /**
     * Called with the result of a history query.
     *
     * @param result The billing result object returned by the library.
     * @param list   List of purchase history records returned by the library. Could be null.
     */
    void onPurchaseHistoryResponse(@k.p0_2 d_2 result, @k.r0_2 List<PurchaseHistoryRecord> list);
}
