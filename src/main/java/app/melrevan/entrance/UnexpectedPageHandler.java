/*
 * Callback given a DetectResult for the page on top after a launch. When a detection occurred, it
 * flags the current PayRequest's extras and reports the top component's package and class names.
 * In every case it records the top class name on the presenter as lastFailReason.
 */
package app.melrevan.entrance;

import android.content.ComponentName;

import com.ss.android.melrevan.base.PayRequest;
import com.ss.android.melrevan.utils.DetectResult;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import java.util.Map;

import org.json.JSONObject;

import app.melrevan.report.MelreVanReporter;

public final class UnexpectedPageHandler extends Lambda implements kotlin.jvm.functions.Function1 {
    public final MelreVanEntrancePresenter presenter;

    public UnexpectedPageHandler(MelreVanEntrancePresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object value) {
        DetectResult result = (DetectResult) value;
        if (result.isDetected) {
            // PayRequest.current is shared static state; with no current request or no extras map,
            // the flag is skipped but the event is still reported.
            PayRequest current = PayRequest.current;
            if (current != null) {
                Map<String, Object> extraParams = current.extras;
                if (extraParams != null) {
                    extraParams.put("out_unexpected_page", "1");
                }
            }
            MelreVanReporter reporter = MelreVanReporter.INSTANCE;
            JSONObject json = new JSONObject();
            ComponentName topComponent = result.topComponent;
            String packageName = topComponent != null ? topComponent.getPackageName() : null;
            // A missing component or name is reported as an empty string, so both keys are always
            // present in the event.
            if (packageName == null) {
                packageName = "";
            }

            try {
                json.put("package_name", packageName);
            } catch (Exception e) {
            }

            String className = "";
            if (topComponent != null) {
                String name = topComponent.getClassName();
                if (name != null) {
                    className = name;
                }
            }

            try {
                json.put("class_name", className);
            } catch (Exception e) {
            }

            MelreVanReporter.reportEvent$default(reporter, "out_wallet_rd_unexpected_page_show", json, 0L, 4);
        }

        MelreVanEntrancePresenter presenter = this.presenter;
        ComponentName topComponent = result.topComponent;
        // This runs even when nothing was detected, so lastFailReason is overwritten on every call
        // and becomes null when there is no top component.
        presenter.lastFailReason = topComponent != null ? topComponent.getClassName() : null;
        return Unit.INSTANCE;
    }
}
