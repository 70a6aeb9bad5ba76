// Stand-in for the mini AppLog SDK (event logging to a remote server, not served by any registry): keeps events in memory, sends nothing.
package q10;

import java.util.LinkedList;

/** Events logged before the logger exists. */
public final class EventCache {
    public static final LinkedList<UrlWebView> pendingEvents = new LinkedList<>();
}
