// Stand-in for the Flutter embedding (io.flutter): not the real engine; see README "Stand-ins".
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * An Activity that owns a FlutterEngine: created and attached in onCreate, then handed to
 * configureFlutterEngine; its content is the container of the engine's platform views.
 */
public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        flutterEngine.getPlatformViewsController().setContainer(container);
        flutterEngine.getActivityControlSurface().attachToActivity(this);
        configureFlutterEngine(flutterEngine);
    }

    @Override
    protected void onDestroy() {
        flutterEngine.getPlatformViewsController().setContainer(null);
        flutterEngine.getActivityControlSurface().detachFromActivity();
        cleanUpFlutterEngine(flutterEngine);
        flutterEngine.destroy();
        super.onDestroy();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }
}
