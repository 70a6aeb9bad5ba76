/*
 * Carries the loading-screen values that SdkSettings.parse reads from "sdk_loading_style": a
 * timeout plus icon, GIF icon and two title strings. Absent keys arrive as 0 or as empty strings,
 * because they come from optLong and optString.
 */
package settings;

public final class LoadingStyle {
   public final long loadingTimeout;
   public final String iconUrl;
   public final String iconGifUrl;
   public final String mainTitle;
   public final String subTitle;
   public static final LoadingStyle.Companion Companion = new LoadingStyle.Companion();

   public LoadingStyle(long loadingTimeout, String iconUrl, String iconGifUrl, String mainTitle, String subTitle) {
      super();
      this.loadingTimeout = loadingTimeout;
      this.iconUrl = iconUrl;
      this.iconGifUrl = iconGifUrl;
      this.mainTitle = mainTitle;
      this.subTitle = subTitle;
   }

   public static final class Companion {
   }
}
