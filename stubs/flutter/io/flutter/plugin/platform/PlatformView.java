// Stand-in for the Flutter embedding (io.flutter): not the real engine; see README "Stand-ins".
package io.flutter.plugin.platform;

import android.view.View;

/** An Android view shown inside the Flutter UI. */
public interface PlatformView {
    View getView();

    void dispose();
}
