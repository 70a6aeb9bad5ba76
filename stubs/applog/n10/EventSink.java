// Stand-in for the mini AppLog SDK (event logging to a remote server, not served by any registry): keeps events in memory, sends nothing.
package n10;

import android.app.Application;

import com.ss.android.melrevan.miniapplog.AppLogConfig;

import device.DeviceIdSource;

public final class EventSink {
    public final DeviceIdSource deviceIdSource = new DeviceIdSource();

    public EventSink(Application application, AppLogConfig config) {
    }
}
