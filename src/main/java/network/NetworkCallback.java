package network;

/**
 * The answer of a RequestRunnable: the response body, or why there is none.
 */
public interface NetworkCallback {
    void onSuccess(String response);

    void onFailure(String msg);
}
