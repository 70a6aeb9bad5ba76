/*
 * A coroutine block that reports use of this UI component. It builds a JSON object holding a fixed
 * UIComponentType value and passes its text to the IM SDK's reportTUIFeatureUsage experimental
 * call. The call's outcome goes to a ReportFeatureUsageCallback, and a JSONException is rethrown
 * unwrapped.
 */
package album.media;

import com.tencent.imsdk.v2.V2TIMManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports usage of this UI component through the IM SDK's experimental API.
 */
public final class ReportFeatureUsage extends SuspendLambda implements Function2<Object, Object, Object> {
    public ReportFeatureUsage(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportFeatureUsage(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ReportFeatureUsage) create(obj, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            ResultKt.throwOnFailure(obj);
            final JSONObject object = new JSONObject();
            object.put("UIComponentType", 1121L);
            String paramJson = object.toString();
            Intrinsics.checkNotNullExpressionValue(paramJson, "toString(...)");
            // The outcome reaches only the callback; this block returns Unit whatever the call
            // does later.
            V2TIMManager.getInstance().callExperimentalAPI("reportTUIFeatureUsage", paramJson, new ReportFeatureUsageCallback());
            return Unit.INSTANCE;
        } catch (JSONException e) {
            // throwUnchecked never returns, so the outer throw is never reached; it only marks
            // that this branch ends without a value.
            throw throwUnchecked(e);
        }
    }

    // Rethrows a checked exception as is, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original checked exception propagates
        // unchanged without being declared.
        throw (T) thrown;
    }
}
