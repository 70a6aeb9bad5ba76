package network;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs a JSON body to a URL on the thread that runs it and hands the answer to the callback.
 * A status other than 2xx is a failure.
 */
public final class RequestRunnable implements Runnable {
    /** The client every request goes through; a caller may set its own. */
    public static OkHttpClient client = new OkHttpClient();

    public final String url;
    public final Map<String, String> headers;
    public final String body;
    public final NetworkCallback callback;

    public RequestRunnable(String url, Map<String, String> headers, String body, NetworkCallback callback) {
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result;
        try {
            Request.Builder builder = new Request.Builder().url(url)
                    .post(RequestBody.create(body == null ? "" : body, MediaType.get("application/json; charset=utf-8")));
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    callback.onFailure("http code " + response.code());
                    return;
                }
                result = response.body() != null ? response.body().string() : "";
            }
        } catch (Exception e) {
            callback.onFailure(String.valueOf(e.getMessage()));
            return;
        }
        callback.onSuccess(result);
    }
}
