// Stand-in for the Flutter embedding (io.flutter): not the real engine; see README "Stand-ins".
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** The Activity an ActivityAware plugin is attached to. */
public interface ActivityPluginBinding {
    Activity getActivity();
}
