// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package com.bytedance.ttnet.utils;

/** TTNet's retrofit clients. There is no TTNet network stack here, so none can be made. */
public final class RetrofitUtils {
    public static SsRetrofit getSsRetrofit(String baseUrl) {
        throw new IllegalStateException("no TTNet network stack here for " + baseUrl);
    }

    /** A retrofit client: q makes the implementation of an API interface. */
    public interface SsRetrofit {
        <T> T q(Class<T> api);
    }
}
