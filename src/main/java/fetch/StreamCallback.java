package fetch;

import java.io.InputStream;

/**
 * The answer of a StreamFetchTask: the response stream, or a failure.
 */
public interface StreamCallback {
    void onResponse(InputStream inputStream);

    void onFailure();
}
