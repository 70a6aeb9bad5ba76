// Stand-in for the mini AppLog SDK (event logging to a remote server, not served by any registry): keeps events in memory, sends nothing.
package q10;

/** One logged event. */
public abstract class UrlWebView {
    public final String name;
    public final String params;

    protected UrlWebView(String name, String params) {
        this.name = name;
        this.params = params;
    }
}
