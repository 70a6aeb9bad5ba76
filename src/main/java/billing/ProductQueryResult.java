package billing;

import com.android.billingclient.api.g_2;
import com.android.billingclient.api.k_2;

import java.util.List;

/**
 * This is used by {@link PurchaseHistoryListener} to pass back data.
 */
@hj.c3_2
public final class ProductQueryResult {
  public final List<g_2> productDetails;
  public final List<k_2> purchases;

  /**
   * Both lists are stored as passed, without copying. Later changes by the caller show through the
   * getters.
   */
  public ProductQueryResult(List<g_2> productDetails, List<k_2> purchases) {
    this.productDetails = productDetails;
    this.purchases = purchases;
  }

  /**
   * Creates a product query result from the params.
   *
   * @param productDetails product detail data.
   * @param purchases purchase data.
   * @return ProductQueryResult result.
   */
  @k.p0_2
  public static ProductQueryResult of(
      @k.p0_2 List<g_2> productDetails,
      @k.p0_2 List<k_2> purchases) {
    // This adds nothing beyond the constructor.
    return new ProductQueryResult(productDetails, purchases);
  }

  /** Returns product detail data. */
  @hj.c3_2
  @k.p0_2
  public List<g_2> getProductDetails() {
    return productDetails;
  }

  /** Returns purchase data. */
  @hj.c3_2
  @k.p0_2
  public List<k_2> getPurchases() {
    return purchases;
  }
}
