/*
 * Runnable that records the lock status of the app chosen for payment. It maps the presenter's app
 * status to a package name, asks AppLockStatus for a status map, and stores that map as
 * failExtraInfo. It then reports the map as a system_setting_detect event. Every throwable is
 * caught, so nothing propagates to the running thread.
 */
package app.melrevan.entrance;

import com.ss.android.melrevan.activity.MelreVanEntranceActivity;
import com.ss.android.melrevan.utils.AppLockStatus;
import com.ss.android.melrevan.utils.MelreVanAvailability.Availability;

import java.util.Map;

import org.json.JSONObject;

public final class SystemSettingDetector implements Runnable {
    public SystemSettingDetector(MelreVanEntrancePresenter presenter) {
        this.presenter = presenter;
    }

    public final MelreVanEntrancePresenter presenter;

    @Override
    public final void run() {
        try {
            AppLockStatus lockStatus = AppLockStatus.INSTANCE;
            MelreVanEntranceActivity activity = this.presenter.view.getEntranceActivity();
            // If the status is null, ordinal() throws; the outer catch swallows the exception and
            // nothing is reported.
            Availability status = this.presenter.getAppStatus();
            int ordinal = status.ordinal();
            String packName;
            // Ordinals 1 and 2 each get their own package, while 0 and every other ordinal share
            // one. Reordering the Availability enum changes this mapping.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        packName = "com.ss.android.ugc.aweme";
                    } else {
                        packName = "com.ss.android.ugc.live";
                    }
                } else {
                    packName = "com.ss.android.ugc.aweme.lite";
                }
            } else {
                packName = "com.ss.android.ugc.aweme";
            }

            // A null map leaves failExtraInfo at its previous value and sends no event.
            Map<String, String> map = lockStatus.getLockStatusMap(activity, packName);
            if (map != null) {
                this.presenter.failExtraInfo = map;
                JSONObject json = new JSONObject();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String k = entry.getKey();
                    Object v = entry.getValue();
                    // Null keys are skipped. A null value makes put drop that key, so the entry is
                    // missing from the report while still present in failExtraInfo.
                    if (k != null) {
                        try {
                            json.put(k, v);
                        } catch (Exception e) {
                        }
                    }
                }

                MelreVanEntrancePresenter.reportMiddlePage(this.presenter, "system_setting_detect", null, null, json, 6);
            }
        } catch (Throwable e) {
            // the message is built but not logged
            String msg = "onSafeStartActivityFinally error: " + e.getStackTrace();
        }

    }
}
