// Stand-in for the mini AppLog SDK (event logging to a remote server, not served by any registry): keeps events in memory, sends nothing.
package config;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigStore {
    public final Holder holder;

    public ConfigStore(Context context) {
        this.holder = new Holder(context.getSharedPreferences("applog_stats", Context.MODE_PRIVATE));
    }

    public String getUserUniqueID() {
        return holder.preferences.getString("user_unique_id", "");
    }

    /** True when the value differs from the stored one. */
    public boolean save(String key, String value) {
        String old = holder.preferences.getString(key, null);
        return value != null && !value.equals(old);
    }

    public static final class Holder {
        public final SharedPreferences preferences;

        public Holder(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }
}
