// Stand-in for the mini AppLog SDK (event logging to a remote server, not served by any registry): keeps events in memory, sends nothing.
package q10;

public final class LiveEventListener extends UrlWebView {
    public LiveEventListener(String name, String params) {
        super(name, params);
    }
}
