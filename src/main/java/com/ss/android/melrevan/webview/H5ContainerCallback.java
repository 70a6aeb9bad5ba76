package com.ss.android.melrevan.webview;

import org.jetbrains.annotations.Nullable;

public interface H5ContainerCallback {
    void setNativeClose(boolean isNative);
    void setScreenShotEnabled(boolean enabled);
    void exitPage();
    void sendResponse(@Nullable String response);
}
