// Stand-in for the mini AppLog SDK (event logging to a remote server, not served by any registry): keeps events in memory, sends nothing.
package n10;

import android.app.Application;

/** The sender of the logged events; with no log server here it sends nothing. */
public final class DnsProvider {
    public DnsProvider(Application application, EventSink sink) {
    }
}
