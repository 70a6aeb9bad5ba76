/*
 * Holds the app-uninstalled handling values that SdkSettings.parse reads from
 * "app_uninstalled_handle": a need-handle flag, which defaults to 1 there, and a fallback URL
 * string.
 */
package settings;

public final class AppUninstallHandle {
   public final int needHandle;
   public final String h5FallbackUrl;
   public static final AppUninstallHandle.Companion Companion = new AppUninstallHandle.Companion();

   public AppUninstallHandle(int needHandle, String h5FallbackUrl) {
      super();
      this.needHandle = needHandle;
      this.h5FallbackUrl = h5FallbackUrl;
   }

   public static final class Companion {
   }
}
