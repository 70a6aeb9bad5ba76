// Stand-in for the mini AppLog SDK (event logging to a remote server, not served by any registry): keeps events in memory, sends nothing.
package n10;

import android.app.Application;

public final class DnsProvider {
    public final Application application;
    public final EventSink sink;

    public DnsProvider(Application application, EventSink sink) {
        this.application = application;
        this.sink = sink;
    }
}
