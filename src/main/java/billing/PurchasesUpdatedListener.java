/*
 * Callback that receives a billing result and updated purchases; both arguments are marked
 * non-null.
 */
package billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

 public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(@k.p0_2 d_2 billingResult, @k.p0_2 List<Purchase> list);
}
