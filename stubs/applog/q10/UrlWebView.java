// Stand-in for the mini AppLog SDK (event logging to a remote server, not served by any registry): keeps events in memory, sends nothing.
package q10;

/** One logged event (its name and params would go to the log server, which is not here). */
public abstract class UrlWebView {
    protected UrlWebView(String name, String params) {
    }
}
