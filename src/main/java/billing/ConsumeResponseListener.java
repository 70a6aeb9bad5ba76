package billing;

import com.android.billingclient.api.e_2;

/**
 * An interface to be implemented by the caller to get the result of a request.
 */
 public interface ConsumeResponseListener {
    /**
     * Called with the result of the request.
     *
     * @param result The result object returned by the library.
     */
    void onConsumeResponse(@k.p0_2 e_2 result);
}
