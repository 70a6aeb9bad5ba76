// Stand-in for the mini AppLog SDK (event logging to a remote server, not served by any registry): keeps events in memory, sends nothing.
package l10;

import android.app.Application;

import logger.AppLogInstance;

import n10.DnsProvider;
import n10.EventSink;

import q10.UrlWebView;

public final class EventLogger extends AppLogInstance {
    public EventLogger(Application application, EventSink sink, DnsProvider sender) {
        super(application);
    }

    public void send(UrlWebView event) {
        synchronized (queued) {
            queued.add(event);
        }
    }
}
