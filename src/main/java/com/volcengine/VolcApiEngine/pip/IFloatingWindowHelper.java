package com.volcengine.VolcApiEngine.pip;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Opens, updates and closes the floating window, and reports what happens to it through
 * {@link Listener}.
 */
public interface IFloatingWindowHelper {

    void openFloatingWindow(Context context, Config config, Map<String, Object> extraDataMap);

    void closeFloatingWindow(Context context);

    void requestOverlayPermission(Context context);

    boolean updateConfig(Config config);

    Config getConfig();

    Map<String, Object> getExtraData();

    boolean isOpen();

    void setEventListener(Listener listener);

    interface Listener {
        /** code: 0 opened, 1 launch error, 2 failed, 3 unchanged, 4 permission granted. */
        void onOpenFloatingWindowResult(int code, Map<String, Object> extraData);

        void onCloseFloatingWindow(Map<String, Object> extraData);

        void onClickFloatingWindow(Context context);

        void onClickFloatingWindowCloseBtn(Context context);

        void onClickFloatingWindowRestoreBtn(Context context);

        void onFloatingWindowScale(Context context, boolean isSmall, int viewWidth, int viewHeight,
                int floatViewWidth, int floatViewHeight);

        void onWindowViewUpdate(View view);

        void onCustomBtnClick(Context context, String btnIdentifier, Map<String, Object> extraData);

        /** Whether the helper may ask the user for the overlay permission. */
        boolean onRequestOverlayPermission();
    }

    /** Window settings; the defaults are the service's own (16:9 at 300,300, a SurfaceView). */
    class Config {
        public float aspectRatio = 16f / 9f;
        public int x = 300;
        public int y = 300;
        /** 0 SurfaceView, 1 TextureView. */
        public int viewType = 0;
        public boolean startSmall;
        public boolean rememberState;
    }
}
