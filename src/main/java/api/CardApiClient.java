/*
 * The three lookups differ only in their endpoint name, request model and result type, and all of
 * them go through post. post serialises the model with Gson, enqueues the request on OkHttp, and
 * turns every outcome into an ApiResponse that is posted to the main looper. One eager singleton
 * shares the client, the parser and baseUrl across all callers.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.http.model.AllQuickBinRes;
import com.talvatia.pay.http.model.AllQuickBindRes;

import installpay.InstallPayParamModel;

import java.io.IOException;

import net.jalvovia.ApiResponse;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import quickpay.QuickPayParamModel;

/**
 * Card lookups of the bank-card screens: each posts its model as JSON to baseUrl + the lookup's
 * name, and the pay server answers {"success", "message", "data"}. Answers arrive on the main
 * thread; a failed call answers with ApiResponse's default failure.
 */
public final class CardApiClient {
    /**
     * Created when the class loads. baseUrl has to be set on this instance before the first
     * lookup.
     */
    private static final CardApiClient INSTANCE = new CardApiClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** The pay server, ending in "/"; there is no default address. */
    public String baseUrl;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CardApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * showLoading is accepted but does not reach the request.
     */
    public void queryCardBin(boolean showLoading, QuickPayParamModel model, ResponseCallback<AllQuickBinRes> callback) {
        post("queryCardBin", model, AllQuickBinRes.class, callback);
    }

    public void queryBindCard(boolean showLoading, QuickPayParamModel model, ResponseCallback<AllQuickBindRes> callback) {
        post("queryBindCard", model, AllQuickBindRes.class, callback);
    }

    public void queryInstallCardBin(boolean showLoading, InstallPayParamModel model, ResponseCallback<AllQuickBinRes> callback) {
        post("queryInstallCardBin", model, AllQuickBinRes.class, callback);
    }

    private <T> void post(String name, Object model, Class<T> type, ResponseCallback<T> callback) {
        // Without an address no request is made, but the default answer is still posted, so the
        // callback stays asynchronous and runs on the main thread.
        if (baseUrl == null) {
            mainHandler.post(() -> callback.callBack(new ApiResponse<>()));
            return;
        }
        // The URL is a plain concatenation: a baseUrl ending in "/" plus "queryCardBin" gives the
        // endpoint's full address.
        Request request = new Request.Builder().url(baseUrl + name).post(RequestBody.create(gson.toJson(model), JSON)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures carry no detail to the caller, only the default answer.
                mainHandler.post(() -> callback.callBack(new ApiResponse<>()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ApiResponse<T> answer = new ApiResponse<>();
                String body = response.body().string();
                // A non-2xx status keeps the default answer even when the body holds JSON.
                if (response.isSuccessful()) {
                    try {
                        // The parameterised type makes Gson parse "data" into the lookup's own
                        // result class instead of a generic map.
                        answer = gson.fromJson(body, TypeToken.getParameterized(ApiResponse.class, type).getType());
                    } catch (JsonParseException ignored) {
                        // a body that isn't the answer's JSON keeps the default answer
                    }
                }
                // Gson yields null for an empty body, and that case also falls back to the default
                // answer.
                ApiResponse<T> result = answer != null ? answer : new ApiResponse<>();
                // A final copy is needed because the lambda cannot capture answer, which is
                // reassigned above.
                mainHandler.post(() -> callback.callBack(result));
            }
        });
    }
}
