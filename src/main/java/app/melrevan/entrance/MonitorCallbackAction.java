/*
 * Callback fed an integer code from the activity-start monitor. It stores the code and trigger
 * label on the presenter as monitorInfo and reports both as a middle-page event. On API level 34
 * and above it then unregisters the holder's result monitor from the entrance activity's
 * Instrumentation. The Instrumentation is read by reflection and cached on the MonitorHolder, so
 * later calls reuse it.
 */
package app.melrevan.entrance;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Build;

import com.ss.android.melrevan.activity.MelreVanEntranceActivity;

import helper.MonitorHolder;

import kotlin.Unit;
import kotlin.TuplesKt;

import java.lang.ref.Reference;
import java.lang.reflect.Field;

import kotlin.jvm.internal.Lambda;

import kotlin.collections.MapsKt;

import org.json.JSONObject;

public final class MonitorCallbackAction extends Lambda implements kotlin.jvm.functions.Function1 {
    public final MelreVanEntrancePresenter presenter;
    public final PayPresenterImpl.TriggerSource trigger;

    public MonitorCallbackAction(MelreVanEntrancePresenter presenter, PayPresenterImpl.TriggerSource trigger) {
        super(1);
        this.presenter = presenter;
        this.trigger = trigger;
    }

    public final void reportMonitorCode(int code) {
        // monitorInfo is replaced, not merged, so only the latest call is kept; code 3 with
        // trigger H5 gives code "3" and trigger "h5", while NORMAL gives an empty trigger string.
        this.presenter.monitorInfo = MapsKt.mapOf(TuplesKt.to("code", String.valueOf(code)), TuplesKt.to("trigger", this.trigger.label));
        JSONObject codeJson = new JSONObject();
        Integer codeValue = code;
        // put is wrapped because it declares JSONException; if it fails, the object stays empty
        // and the report still goes out.
        try {
            codeJson.put("code", codeValue);
        } catch (Exception e) {
        }
        JSONObject triggerJson = new JSONObject();
        try {
            triggerJson.put("trigger", this.trigger.label);
        } catch (Exception e) {
        }
        MelreVanEntrancePresenter.reportMiddlePage(this.presenter, "monitor_start_callback", null, codeJson, triggerJson, 2);
        // remove the activity monitor through the activity's Instrumentation, read by reflection
        if (Build.VERSION.SDK_INT >= 34) {
            MonitorHolder holder = this.presenter.routeHelper;
            if (holder != null) {
                Reference viewRef = holder.viewRef;
                if (viewRef != null) {
                    // The view is held through a Reference and may already be cleared; any null
                    // link in this chain skips monitor removal without error.
                    EntranceView view = (EntranceView) viewRef.get();
                    if (view != null) {
                        MelreVanEntranceActivity activity = view.getEntranceActivity();
                        if (activity != null && holder.resultMonitor != null) {
                            // Reflection runs only while nothing is cached; if it fails or yields
                            // a non-Instrumentation value, null is stored, so the next call tries
                            // again.
                            if (holder.instrumentation == null) {
                                Instrumentation instrumentation = null;
                                try {
                                    Field declaredField = Activity.class.getDeclaredField("mInstrumentation");
                                    declaredField.setAccessible(true);
                                    Object value = declaredField.get(activity);
                                    instrumentation = (Instrumentation) (!(value instanceof Instrumentation) ? null : value);
                                } catch (Throwable e) {
                                }
                                holder.instrumentation = instrumentation;
                            }
                            Instrumentation current = holder.instrumentation;
                            if (current != null) {
                                current.removeMonitor(holder.resultMonitor);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public Object invoke(Object value) {
        // The argument must be a Number; its int value is used, so a Long code is narrowed to int.
        this.reportMonitorCode(((Number) value).intValue());
        return Unit.INSTANCE;
    }
}
