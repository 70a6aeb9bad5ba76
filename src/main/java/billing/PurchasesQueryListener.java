/*
 * Callback that receives a query's billing result and its purchases; the list may be null.
 */
package billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

 public interface PurchasesQueryListener {
    void onPurchasesQueried(@k.p0_2 d_2 billingResult, @k.r0_2 List<Purchase> list);
}
