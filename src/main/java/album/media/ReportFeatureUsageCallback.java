/*
 * Receives the outcome of the feature-usage report and only logs it: an info line on success, and
 * a warning with the code and description on failure.
 */
package album.media;

import android.util.Log;

import com.tencent.imsdk.v2.V2TIMValueCallback;

/**
 * Logs the outcome of the feature-usage report.
 */
public final class ReportFeatureUsageCallback implements V2TIMValueCallback<Object> {
    @Override
    public void onSuccess(Object result) {
        Log.i("ElneTiaReport", "reportTUIFeatureUsage succeeded");
    }

    @Override
    public void onError(int code, String desc) {
        Log.w("ElneTiaReport", "reportTUIFeatureUsage failed: code=" + code + ", desc=" + desc);
    }
}
