/*
 * Sends each non-empty batch of upload requests to the collect endpoint as one form POST and
 * returns the batch unchanged, as the last stage of the upload chain. buildFormBody turns the list
 * into indexed form fields. process posts them to the URL from urlBuilder(aegisConfig), and the
 * shared OkHttp client from HttpClient sends the request asynchronously. The callback only logs
 * the outcome.
 */
package com.tencent.aegis.core.proxy;

import androidx.annotation.NonNull;

import com.tencent.aegis.core.AegisConfig;
import com.tencent.aegis.core.ILogcatKt;
import com.tencent.aegis.core.IUploadInterceptor;
import com.tencent.aegis.core.http.HttpClient;
import com.tencent.aegis.core.http.HttpClientKt;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.CollectionsKt;

import okhttp3.Callback;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpUploadInterceptor implements IUploadInterceptor {
    private static final String TAG = "HttpUploadInterceptor";

    public static final Companion Companion = new Companion(null);

    private final AegisConfig aegisConfig;

    public HttpUploadInterceptor(@NonNull AegisConfig aegisConfig) {
        Intrinsics.checkNotNullParameter(aegisConfig, "aegisConfig");

        this.aegisConfig = aegisConfig;
    }

    @NonNull
    @Override
    public List process(@NonNull List requestList) {
        Intrinsics.checkNotNullParameter(requestList, "requestList");

        // An empty batch sends nothing; this happens whenever earlier stages hold or drop every
        // request.
        if (requestList.isEmpty()) {
            return requestList;
        }
        else {
            FormBody formBody = buildFormBody(requestList);
            Request request = new Request.Builder()
                    .url(HttpClientKt.urlBuilder(aegisConfig).addPathSegment("collect").build())
                    .post(formBody).build();

            // enqueue returns at once and the call runs on OkHttp's dispatcher threads, so process
            // neither waits for nor reacts to the server's answer; a failed upload is only logged
            // and is not retried.
            HttpClient.INSTANCE.getClient()
                    .newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            Intrinsics.checkNotNullParameter(call, "call");
                            Intrinsics.checkNotNullParameter(e, "e");

                            ILogcatKt.getDebugLogcat().e(TAG, e.toString());
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) {
                            Intrinsics.checkNotNullParameter(call, "call");
                            Intrinsics.checkNotNullParameter(response, "response");

                            ILogcatKt.getDebugLogcat().d(TAG, "success:" + response.message());
                            // Closing the response releases its body and connection, which OkHttp
                            // requires for every response it delivers.
                            response.close();
                        }
                    });

            return requestList;
        }
    }

    /**
     * For two requests the body holds msg[0], level[0], msg[1], level[1] and count=2, with each
     * level written as its decimal number.
     */
    private FormBody buildFormBody(List<UploadLogRequest> requestList) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        int index = 0;
        for (Object elem : requestList) {
            // index turns negative only if it wraps past Integer.MAX_VALUE, and then the loop
            // throws instead of writing negative keys.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            UploadLogRequest request = (UploadLogRequest)elem;
            formBuilder.add("msg[" + index + "]", request.getMsg());
            formBuilder.add("level[" + index + "]", String.valueOf(request.getLogLevel()));
            index++;
        }

        formBuilder.add("count", String.valueOf(requestList.size()));
        return formBuilder.build();
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
