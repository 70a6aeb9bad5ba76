/*
 * Shared flow for id providers. isSupported checks that the package given to the constructor is
 * installed. fetch builds the subclass's intent and converter, runs them through a RemoteCall, and
 * wraps a non-empty id in an IdResult.
 */
package app.deviceid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import em.IdProvider;
import app.analytics.ContextFunction;
import app.analytics.PackageUtil;
import app.analytics.RemoteCall;

/**
 * Base class for providers that read an id from a bound remote service.
 */

public abstract class BaseIdProvider<SERVICE> implements IdProvider {

    public final String packageName;

    public BaseIdProvider(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public IdResult fetch(Context context) {
        Intent intent = createIntent(context);
        RemoteCall.ResultConverter<SERVICE, String> converter = createParser();
        String id = new RemoteCall<>(context, intent, converter).execute();
        // isEmpty is true for both null and "", so a failed or blank read returns null instead of
        // an IdResult with no id.
        if (TextUtils.isEmpty(id)) {
            return null;
        } else {
            IdResult idResult = new IdResult();
            idResult.id = id;
            return idResult;
        }
    }

    public final ContextFunction<Boolean> checker = new ContextFunction<Boolean>() {
        @Override
        public Boolean apply(Object... values) {
            // Expects the Context as the first argument.
            return PackageUtil.isInstalled((Context) values[0], packageName);
        }
    };

    @Override
    public boolean isSupported(Context context) {
        // A null context returns false without consulting the checker.
        return context != null && checker.get(context);
    }

    public abstract Intent createIntent(Context context);

    public abstract RemoteCall.ResultConverter<SERVICE, String> createParser();
}
