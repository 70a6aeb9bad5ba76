package app.surface;

import k.e1_2;

@e1_2(e1_2.a_2.LIBRARY_GROUP)
@ww.c_2
public abstract class AppInfo {
    public static AppInfo.Builder newBuilder() {
        return (new AutoValue_AppInfo.Builder()).setSdkVersion("0.0").setAppVersion("0.0").setChannel("").setAppId("");
    }

    public abstract String getSdkVersion();

    public abstract String getAppVersion();

    public abstract String getChannel();

    public abstract String getAppId();

    @ww.c_2.a_2
    public abstract static class Builder {
        public abstract AppInfo.Builder setSdkVersion(String sdkVersion);

        public abstract AppInfo.Builder setAppVersion(String appVersion);

        public abstract AppInfo.Builder setChannel(String channel);

        public abstract AppInfo.Builder setAppId(String appId);

        public abstract AppInfo build();
    }
}
