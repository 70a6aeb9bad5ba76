package api;

import net.jalvovia.ApiResponse;

/** Receives a CardApiClient answer on the main thread. */
public interface ResponseCallback<T> {
    void callBack(ApiResponse<T> response);
}
