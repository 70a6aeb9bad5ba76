// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package com.bytedance.fresco.cloudcontrol;

/** Settings pushed from the cloud. None is reached here, so every setting is off or empty. */
public final class CloudControl {
    public static boolean isH2SessionCheckEnable() {
        return false;
    }

    public static int getH2SessionCheckInterval() {
        return 0;
    }

    public static boolean isPingKeepaliveEnabled() {
        return false;
    }

    public static String getPingKeepaliveHosts() {
        return "";
    }

    public static int getPingKeepaliveInterval() {
        return 0;
    }

    public static int getPingProbeTimeout() {
        return 0;
    }

    public static String getSessionCheckHosts() {
        return "";
    }

    public static String getMelveRenConfig() {
        return "{}";
    }

    public static boolean isHttpDnsEnabled() {
        return false;
    }

    public static boolean isEnableDnsPrefer() {
        return false;
    }

    public static String getHttpdnsAuthKey() {
        return null;
    }

    public static String getHttpdnsAuthId() {
        return null;
    }

    public static int getHttpDnsTimeOut() {
        return 0;
    }

    public static int getLocalDnsTimeOut() {
        return 0;
    }

    public static String getHttpDnsAddr() {
        return null;
    }

    public static boolean isEnableQuic() {
        return false;
    }

    public static String getQuicHints() {
        return "{}";
    }
}
