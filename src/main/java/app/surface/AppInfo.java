/*
 * Immutable value holding an SDK version, app version, channel and app ID, built through an
 * AutoValue-generated builder.
 */
package app.surface;

import androidx.annotation.RestrictTo;

import com.google.auto.value.AutoValue;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@AutoValue
public abstract class AppInfo {
    /**
     * Fills every property with a default first: "0.0" for both versions and empty strings for
     * channel and app ID. build() therefore succeeds even when the caller sets nothing, and
     * setters called afterwards override these values.
     */
    public static AppInfo.Builder newBuilder() {
        return (new AutoValue_AppInfo.Builder()).setSdkVersion("0.0").setAppVersion("0.0").setChannel("").setAppId("");
    }

    public abstract String getSdkVersion();

    public abstract String getAppVersion();

    public abstract String getChannel();

    public abstract String getAppId();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract AppInfo.Builder setSdkVersion(String sdkVersion);

        public abstract AppInfo.Builder setAppVersion(String appVersion);

        public abstract AppInfo.Builder setChannel(String channel);

        public abstract AppInfo.Builder setAppId(String appId);

        public abstract AppInfo build();
    }
}
