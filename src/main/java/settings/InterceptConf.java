/*
 * Holds the duplicated-order time that SdkSettings.parse reads from "intercept_conf"; it is 0 when
 * that key is absent.
 */
package settings;

/*
 * 拦截配置
 */
public final class InterceptConf {
   public final int duplicatedOrderTime;
   public static final InterceptConf.Companion Companion = new InterceptConf.Companion();

   public InterceptConf(int duplicatedOrderTime) {
      this.duplicatedOrderTime = duplicatedOrderTime;
   }

   public static final class Companion {
   }
}
