/*
 * Identifies one request for SettingsManager: merchantId plus appId key the caches, while prepayId
 * and the optional, mutable scene are sent in the request body.
 */
package settings;

public final class PayRequestParams {
   public String scene;
   public final String merchantId;
   public final String appId;
   public final String prepayId;

   public PayRequestParams(String merchantId, String appId, String prepayId) {
      super();
      this.merchantId = merchantId;
      this.appId = appId;
      this.prepayId = prepayId;
   }
}
