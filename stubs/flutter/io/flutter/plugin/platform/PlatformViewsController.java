// Stand-in for the Flutter embedding (io.flutter): not the real engine; see README "Stand-ins".
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the registered factories and answers Dart's "flutter/platform_views" channel: "create"
 * {id, viewType, params (bytes in the factory's codec)} builds the view and puts it into the
 * attached container; "dispose" {id} removes and disposes it.
 */
public final class PlatformViewsController implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private final Context context;
    private ViewGroup container;

    public PlatformViewsController(Context context, BinaryMessenger messenger) {
        this.context = context;
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            // This stub reads only id, viewType and params from a create call and ignores the
            // other entries Flutter's engine sends with it, such as the layout direction.
            Integer id = call.argument("id");
            if (call.method.equals("create")) {
                PlatformViewFactory factory = factories.get((String) call.argument("viewType"));
                if (factory == null || views.containsKey(id)) {
                    result.error("error", factory == null ? "Unknown view type " + call.argument("viewType") : "View id " + id + " exists", null);
                    return;
                }
                byte[] params = call.argument("params");
                Object args = params == null ? null : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
                PlatformView view = factory.create(container != null ? container.getContext() : context, id, args);
                views.put(id, view);
                attach(view);
                result.success(null);
            } else if (call.method.equals("dispose")) {
                PlatformView view = views.remove(id);
                if (view == null) {
                    result.error("error", "No view with id " + id, null);
                    return;
                }
                View android = view.getView();
                if (android != null && android.getParent() instanceof ViewGroup) {
                    ((ViewGroup) android.getParent()).removeView(android);
                }
                view.dispose();
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    /** The activity's view group that shows the created views; null when detached. */
    public void setContainer(ViewGroup container) {
        this.container = container;
        if (container != null) {
            for (PlatformView view : views.values()) {
                attach(view);
            }
        }
    }

    private void attach(PlatformView view) {
        View android = view.getView();
        if (container != null && android != null && android.getParent() == null) {
            container.addView(android);
        }
    }
}
