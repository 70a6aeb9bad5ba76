// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package network;

/** Sends the strategy engine's HTTP requests and answers the response body. */
public interface NetworkExecutor {
    String executeGet(String uri) throws Exception;

    String executePost(String uri, byte[] body, String bodyEncoding, String bodyContentType) throws Exception;
}
