// Stand-in for the mini AppLog SDK (event logging to a remote server, not served by any registry): keeps events in memory, sends nothing.
package logger;

import android.content.Context;

import config.ConfigStore;

import java.util.ArrayList;
import java.util.List;

public class AppLogInstance {
    public final ConfigStore store;
    public final List<Object> queued = new ArrayList<>();

    public AppLogInstance(Context context) {
        this.store = new ConfigStore(context);
    }

    /** Hands the queued events on; with no server here they are dropped. */
    public void flush(Object reason, boolean force) {
        synchronized (queued) {
            queued.clear();
        }
    }
}
