/*
 * Host hooks used by the bridge; JsBridge sends every JSON response string through
 * sendMessageToJs.
 */
package com.ss.android.melrevan.webview;

import org.jetbrains.annotations.Nullable;

public interface H5ContainerCallback {
    void setInterceptBackPressed(boolean isNative);
    void setTitleBarVisible(boolean enabled);
    void onPageReady();
    void sendMessageToJs(@Nullable String response);
}
