/*
 * Connects a Flutter app to native live players. On engine attach, it registers PlayerViewFactory
 * under VIEW_TYPE with the registry's renderers and starts handling calls on CHANNEL. createPlayer
 * takes the next id from nextId, attaches a registry entry with the stored plugin binding and
 * activity, and answers the id. destroyPlayer detaches the entry named by managerId. The activity
 * callbacks only keep the activity field current, so a player created while no activity is
 * attached gets null.
 */
package player.bridge;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The live-stream player plugin. "createPlayer" on its channel makes a PreviewRegistry entry (a
 * player with its channels, and its renderer) and answers its id; a view of VIEW_TYPE created
 * with {"managerId": id} shows that renderer; "destroyPlayer" {"managerId"} releases the entry.
 */
public class LivePlayerPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "com.bytedance.ve_live_player";
    public static final String VIEW_TYPE = "com.bytedance.ve_live_player.view";
    private final PreviewRegistry registry = new PreviewRegistry();
    private FlutterPluginBinding binding;
    private MethodChannel channel;
    private Activity activity;
    /**
     * Starts at 0 and only grows, so an id is not handed out again after destroyPlayer.
     */
    private int nextId;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        this.binding = binding;
        // The factory shares the registry's renderers map, which is how a platform view finds the
        // renderer for its managerId.
        binding.getPlatformViewRegistry().registerViewFactory(VIEW_TYPE, new PlayerViewFactory(registry.renderers));
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        // Releases every entry still held when the engine detaches.
        registry.detachAll();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("createPlayer")) {
            // Post-increment: the first createPlayer answers 0, the second 1.
            int id = nextId++;
            registry.attach(id, binding, activity);
            result.success(id);
        } else if (call.method.equals("destroyPlayer")) {
            // managerId is cast to Integer, so a call without it passes null to detach.
            registry.detach((Integer) call.argument("managerId"));
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }
}
