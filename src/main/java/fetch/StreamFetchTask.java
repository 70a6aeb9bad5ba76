package fetch;

import network.RequestRunnable;

import okhttp3.Request;
import okhttp3.Response;

/**
 * GETs a URL on the thread that runs it and hands the response stream to the callback.
 */
public final class StreamFetchTask implements Runnable {
    public final String url;
    public final StreamCallback callback;

    public StreamFetchTask(String url, StreamCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try (Response response = RequestRunnable.client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                callback.onFailure();
                return;
            }
            callback.onResponse(response.body().byteStream());
        } catch (Exception e) {
            callback.onFailure();
        }
    }
}
