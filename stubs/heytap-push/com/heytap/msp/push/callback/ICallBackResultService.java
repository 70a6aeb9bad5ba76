// Stand-in for the OPPO (heytap) push SDK: no push service here; a registration id is issued for this app only on an OPPO, realme or OnePlus device (Build.MANUFACTURER) and with an app key and secret.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerId, String packageName, String miniPackageName);

    void onUnRegister(int responseCode, String packageName, String miniProgramPkg);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onError(int responseCode, String message, String packageName, String miniProgramPkg);

    void onSetPushTime(int responseCode, String pushTime);
}
