/*
 * Drives a floating video window run by FloatingWindowService: openFloatingWindow checks the
 * overlay permission and then starts the service with the Config values as Intent extras, and
 * closeFloatingWindow stops it. Later changes go to the service object that was passed to
 * setService; while the window is running, a second open call updates the service instead of
 * restarting it. When rememberState is set, the position is saved to SharedPreferences before
 * closing and read back on the next open. Callbacks from the service and from AssistantActivity go
 * to one Listener, so setEventListener should be called before openFloatingWindow. Open results
 * use code 0 for success, 1 when the settings screen cannot be launched, 2 for failure, 3 when
 * nothing changed and 4 when permission is already granted.
 */
package com.volcengine.VolcApiEngine.pip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;

import com.volcengine.VolcApiEngine.logger.VolcLogger;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.Nullable;

/**
 * FloatingWindowHelper class.
 * This is the class used to trigger the floating window service.
 */
public class FloatingWindowHelper implements IFloatingWindowHelper {
    // Keys for shared preferences
    private static final String PREFS_NAME = "floating_window_state";
    /**
     * Keys in the private preferences file. Width, height and aspect ratio are saved and checked
     * on restore, but only x, y and startSmall are ever written back into a Config.
     */
    private static final String KEY_SAVED_X = "saved_x";
    private static final String KEY_SAVED_Y = "saved_y";
    private static final String KEY_SAVED_WIDTH = "saved_width";
    private static final String KEY_SAVED_HEIGHT = "saved_height";
    private static final String KEY_SAVED_ASPECT_RATIO = "saved_aspect_ratio";
    private static final String KEY_SAVED_START_SMALL = "saved_start_small";
    private static final String TAG = "FloatingWindowHelper";

    /**
     * Shared logger instance. Its default level is WARN, so the debug lines in this class are
     * dropped unless the level is lowered with VolcLogger.setLogLevel.
     */
    private static final VolcLogger logger = VolcLogger.getInstance();

    /**
     * Volatile, so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile FloatingWindowHelper sInstance;

    private Listener mListener;
    private Config mConfig;
    private Map<String, Object> mExtraDataMap;

    /**
     * Set to true as soon as startService is called, not when the service reports that it has
     * started. It is cleared by closeFloatingWindow, destroy and onStopService.
     */
    private boolean isRunning;

    /**
     * Assigned only through setService. While it is null, view lookups, playback updates, config
     * updates and state saving all do nothing or fail.
     */
    private FloatingWindowService mService;

    private FloatingWindowHelper() {
        logger.debug("[PIP][%s] Created FloatingWindowHelper singleton instance", TAG);
    }

    public static FloatingWindowHelper getInstance() {
        // The first check avoids taking the lock once the instance exists. The second check,
        // inside the lock, stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (FloatingWindowHelper.class) {
                if (sInstance == null) {
                    sInstance = new FloatingWindowHelper();
                }
            }
        }
        return sInstance;
    }

    private FloatingWindowService getService() {
        return mService;
    }

    /**
     * Checks if the new configuration is different from the current configuration.
     *
     * @param newConfig The new configuration to compare with the current one.
     * @return true if the configuration has changed, false otherwise.
     */
    private boolean hasConfigChanged(Config newConfig) {
        // A missing config on either side counts as a change. This sends a null newConfig on to
        // updateConfig, which rejects it.
        if (mConfig == null || newConfig == null) {
            return true;
        }

        // Compare aspect ratio
        if (Math.abs(mConfig.aspectRatio - newConfig.aspectRatio) > 0.001f) {
            return true;
        }

        // Compare position
        if (mConfig.x != newConfig.x || mConfig.y != newConfig.y) {
            return true;
        }

        // Compare view type, startSmall, and rememberState
        if (mConfig.viewType != newConfig.viewType
                || mConfig.startSmall != newConfig.startSmall
                || mConfig.rememberState != newConfig.rememberState) {
            return true;
        }

        // Only aspect ratio, position, view type, startSmall and rememberState are compared. A
        // call that differs in nothing else gets result code 3.
        return false;
    }

    /**
     * 从SharedPreferences恢复窗口状态
     *
     * @param context 上下文
     * @param config  配置对象，其中的值将被保存的状态覆盖（如果存在）
     */
    private void restoreWindowState(Context context, Config config) {
        // The same preferences file that saveWindowState writes. A key that was never written
        // returns the default given here.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // 检查是否有保存的状态
        int savedX = prefs.getInt(KEY_SAVED_X, -1);
        int savedY = prefs.getInt(KEY_SAVED_Y, -1);
        // The -1 defaults mark keys that were never saved. The check below treats them as "no
        // saved state".
        int savedWidth = prefs.getInt(KEY_SAVED_WIDTH, -1);
        int savedHeight = prefs.getInt(KEY_SAVED_HEIGHT, -1);
        float savedAspectRatio = prefs.getFloat(KEY_SAVED_ASPECT_RATIO, -1f);
        boolean savedStartSmall = prefs.getBoolean(KEY_SAVED_START_SMALL, false);


        // All of these must hold before anything is restored. For example, a fresh install has
        // savedX = -1, so the else branch runs. A window that was saved at a negative coordinate
        // is also never restored.
        if (savedX >= 0 && savedY >= 0 && savedWidth > 0 && savedHeight > 0 && !(savedAspectRatio <= 0)) {
            logger.debug(
                    "[PIP][%s] Restoring window state: x=%d, y=%d, width=%d, height=%d, aspectRatio=%f, startSmall=%b",
                    TAG, savedX, savedY, savedWidth, savedHeight, savedAspectRatio, savedStartSmall);

            // 恢复位置和startSmall状态
            config.x = savedX;
            config.y = savedY;
            // This changes the caller's Config object in place, and mConfig points to that same
            // object. The aspect-ratio check below only chooses which log message to write; both
            // branches keep the restored x, y and startSmall.
            config.startSmall = savedStartSmall;

            // 如果aspectRatio有变化，只恢复位置信息（已设置）
            if (Math.abs(savedAspectRatio - config.aspectRatio) > 0.001f) {
                // aspectRatio已经变化，但位置信息保持不变
                logger.debug(
                        "[PIP][%s] Aspect ratio changed from %f to %f, restoring position and startSmall",
                        TAG, savedAspectRatio, config.aspectRatio);
            } else {
                // aspectRatio没有变化，但位置和startSmall状态已经恢复
                logger.debug(
                        "[PIP][%s] Restoring position, size, and startSmall: x=%d, y=%d, startSmall=%b",
                        TAG, savedX, savedY, savedStartSmall);
            }
        } else {
            // The config keeps the position the caller passed in.
            logger.debug("[PIP][%s] No saved window state found, using config values", TAG);
        }
    }

    /**
     * 保存当前窗口状态到SharedPreferences
     *
     * @param context 上下文
     */
    private void saveWindowState(Context context) {
        // Without a service reference nothing is saved, and any earlier saved state stays as it
        // was.
        if (mService != null) {
            // 从服务获取当前窗口状态
            int[] state = mService.getWindowState();
            // Expected layout is [x, y, width, height, aspect-ratio float bits, startSmall as 1 or
            // 0]. For example, the bits 0x3FC00000 decode to 1.5f. An array shorter than six
            // entries is ignored.
            if (state != null && state.length >= 6) {
                int x = state[0];
                int y = state[1];
                int width = state[2];
                int height = state[3];
                float aspectRatio = Float.intBitsToFloat(state[4]);
                boolean startSmall = state[5] == 1;

                // 保存到SharedPreferences
                SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(KEY_SAVED_X, x);
                editor.putInt(KEY_SAVED_Y, y);
                editor.putInt(KEY_SAVED_WIDTH, width);
                editor.putInt(KEY_SAVED_HEIGHT, height);
                editor.putFloat(KEY_SAVED_ASPECT_RATIO, aspectRatio);
                editor.putBoolean(KEY_SAVED_START_SMALL, startSmall);
                // apply() queues the write to disk without blocking the calling thread.
                editor.apply();

                logger.debug(
                        "[PIP][%s] Saved window state: x=%d, y=%d, width=%d, height=%d, aspectRatio=%f, startSmall=%b",
                        TAG, x, y, width, height, aspectRatio, startSmall);
            }
        }
    }

    @Override
    public void closeFloatingWindow(Context context) {

        // Calling this when nothing is running does nothing, so no state is saved and no stop
        // request is sent.
        if (!isRunning) {
            return;
        }

        // 如果需要记忆状态，在关闭前保存当前窗口状态
        if (mConfig != null && mConfig.rememberState && mService != null) {
            // The save has to happen before the service is stopped. onStopService clears mService
            // and mConfig, and after that no window state can be read.
            saveWindowState(context);
        }

        Intent nowIntent = new Intent(context, FloatingWindowService.class);
        context.stopService(nowIntent);
        // The flag is cleared right away and does not wait for the service to report that it
        // stopped.
        isRunning = false;
    }

    /**
     * Destroy the singleton instance.
     * This method should be called when the application is being terminated
     * or when the floating window functionality is no longer needed.
     */
    public void destroy() {
        // Clear all references to prevent memory leaks
        mListener = null;
        // Clears the fields but keeps the singleton itself, so getInstance returns this same
        // object afterwards. This does not stop a running service.
        mConfig = null;
        mExtraDataMap = null;
        isRunning = false;
        mService = null;

        logger.debug("[PIP][%s] Destroyed FloatingWindowHelper singleton instance", TAG);
    }

    @Override
    public Config getConfig() {
        // Returns null before the first successful open, after destroy and after onStopService.
        return mConfig;
    }

    /**
     * 获取当前悬浮窗口使用的SurfaceView
     *
     * @return 当前使用的SurfaceView，如果未初始化则返回null
     * @deprecated 请使用getCurrentView()
     */
    @Deprecated
    public SurfaceView getCurrentSurfaceView() {
        FloatingWindowService service = getService();
        // Returns null when no service is attached or when the current view is not a SurfaceView,
        // for example when another view type is in use.
        if (service != null) {
            View view = service.getCurrentView();
            if (view instanceof SurfaceView) {
                return (SurfaceView) view;
            }
        }
        return null;
    }

    /**
     * 获取当前悬浮窗口使用的View
     *
     * @return 当前使用的View，如果未初始化则返回null
     */
    public View getCurrentView() {
        FloatingWindowService service = getService();
        if (service != null) {
            return service.getCurrentView();
        }
        return null;
    }

    public Listener getEventListener() {
        return mListener;
    }

    @Override
    public Map<String, Object> getExtraData() {
        return mExtraDataMap;
    }

    @Override
    public boolean isOpen() {
        return isRunning;
    }

    public void onClickFloatingWindow(Context context) {
        if (mListener != null) {
            mListener.onClickFloatingWindow(context);
        }
    }

    public void onClickFloatingWindowCloseBtn(Context context) {
        if (mListener != null) {
            mListener.onClickFloatingWindowCloseBtn(context);
        }
    }

    public void onClickFloatingWindowRestoreBtn(Context context) {
        if (mListener != null) {
            mListener.onClickFloatingWindowRestoreBtn(context);
        }
    }

    public void onFloatingWindowScale(Context context, boolean isSmall, int viewWidth, int viewHeight, int floatViewWidth, int floatViewHeight) {
        if (mListener != null) {
            mListener.onFloatingWindowScale(context, isSmall, viewWidth, viewHeight, floatViewWidth, floatViewHeight);
        }
    }

    public void onStartService() {
        if (mListener != null) {
            // Success code 0, sent with the extra data stored by the last successful open or
            // update.
            mListener.onOpenFloatingWindowResult(0, mExtraDataMap);
        }
    }

    public void onStopService() {
        if (mListener != null) {
            // The listener is told first, while mExtraDataMap is still set, and the state is
            // cleared afterwards.
            mListener.onCloseFloatingWindow(mExtraDataMap);
        }

        mConfig = null;
        mExtraDataMap = null;
        isRunning = false;
        mService = null;
    }

    @Override
    public void openFloatingWindow(Context context, Config config, Map<String, Object> extraDataMap) {
        // While running, the service is never restarted: a changed config is sent to it through
        // updateConfig (result 0 or 2), and an unchanged one gives result 3.
        if (isRunning) {
            // 检查配置是否发生变化
            boolean configChanged = hasConfigChanged(config);

            if (configChanged) {
                // 配置发生变化，更新配置而不是重启服务

                // 更新窗口配置
                boolean updateResult = updateConfig(config);
                if (updateResult) {
                    // The stored extra data changes only on success, but the callback below gets
                    // the new map in both cases.
                    mExtraDataMap = extraDataMap;
                }

                // 触发重新打开的事件回调
                if (mListener != null) {
                    if (updateResult) {
                        // 更新成功
                        mListener.onOpenFloatingWindowResult(0, extraDataMap);
                    } else {
                        // 更新失败
                        mListener.onOpenFloatingWindowResult(2, extraDataMap);
                    }
                }

                return;
            } else {
                // 配置未发生变化，直接触发重新打开事件，不做任何操作
                if (mListener != null) {
                    mListener.onOpenFloatingWindowResult(3, extraDataMap);
                }
                return;
            }
        }

        // Checked only when the window is not running. A non-positive ratio, such as 0 or -1.0,
        // gives result 2 and nothing is stored.
        if (context == null || config.aspectRatio <= 0) {
            if (mListener != null) {
                mListener.onOpenFloatingWindowResult(2, extraDataMap);
            }
            return;
        }

        // Stored before the permission check, so if permission is missing these stay set while
        // isRunning is still false.
        mConfig = config;
        mExtraDataMap = extraDataMap;

        // 如果需要记忆状态，尝试从SharedPreferences恢复窗口状态
        if (config.rememberState) {
            restoreWindowState(context, config);
        }

        // Checks whether this app may draw over other apps. Without that permission, the window
        // cannot be shown.
        if (Settings.canDrawOverlays(context)) {
            Intent startIntent = new Intent(context, FloatingWindowService.class);
            startIntent.putExtra("aspect_ratio", mConfig.aspectRatio);
            startIntent.putExtra("x_pos", mConfig.x);
            startIntent.putExtra("y_pos", mConfig.y);
            startIntent.putExtra("view_type", mConfig.viewType);
            startIntent.putExtra("start_small", mConfig.startSmall);
            startIntent.putExtra("remember_state", mConfig.rememberState);

            // A second open call before the service attaches itself takes the running branch
            // above. At that point updateConfig fails because mService is null.
            context.startService(startIntent);
            isRunning = true;
        } else {
            // 检查是否可以请求权限
            if (mListener != null && mListener.onRequestOverlayPermission()) {
                requestOverlayPermission(context);
            } else {
                if (mListener != null) {
                    mListener.onOpenFloatingWindowResult(2, extraDataMap);
                }
            }
        }
    }

    @Override
    public void requestOverlayPermission(Context context) {
        // A null context gives result 2 with an error entry in the map, because the Activity below
        // cannot be launched without one.
        if (context == null) {
            logger.error("[PIP][%s] Context is null, cannot request overlay permission.", TAG);
            if (mListener != null) {
                Map<String, Object> errorData = new HashMap<>();
                errorData.put("error", "Context is null.");
                mListener.onOpenFloatingWindowResult(2, errorData);
            }
            return;
        }

        if (!Settings.canDrawOverlays(context)) {
            try {
                // 通过AssistantActivity来处理权限请求和UI引导
                Intent intent = new Intent(context, AssistantActivity.class);
                if (!(context instanceof Activity)) {
                    // Starting an Activity from a context that is not an Activity, such as an
                    // Application or a Service, needs NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                // 注意：这里只是启动了引导界面，实际的权限结果将由AssistantActivity处理并返回
            } catch (Exception e) {
                logger.error("[PIP][%s] Could not open overlay settings: %s", TAG, e.getMessage());
                if (mListener != null) {
                    // 启动AssistantActivity失败
                    Map<String, Object> errorData = new HashMap<>();
                    errorData.put("error", "Could not open overlay settings: " + e.getMessage());
                    // Code 1 is used only when launching the permission screen fails. The message
                    // from the exception is passed along in the map.
                    mListener.onOpenFloatingWindowResult(1, errorData);
                }
            }
        } else {
            if (mListener != null) {
                logger.info("[PIP][%s] Overlay permission already granted.", TAG);
                // Already granted: code 4 with null extra data. Nothing is logged or reported when
                // there is no listener.
                mListener.onOpenFloatingWindowResult(4, null);
            }
        }
    }

    @Override
    public void setEventListener(Listener listener) {
        mListener = listener;
    }

    public void setService(FloatingWindowService service) {
        // This reference is what the update, playback and state-saving methods work through.
        mService = service;
    }

    public void setSurfaceView(View view) {
        // Only forwards the view to the listener. Nothing is stored here.
        if (mListener != null) {
            logger.debug("[PIP][%s] setWindowView", TAG);
            mListener.onWindowViewUpdate(view);
        }
    }

    public void triggerCustomBtnClickEvent(Context context, String btnIdentifier, Map<String, Object> extraData) {
        if (mListener != null) {
            mListener.onCustomBtnClick(context, btnIdentifier, extraData);
        }
    }

    /**
     * Manually triggers a surface connection event.
     * This method can be called if you need to explicitly tell the listener
     * that the SurfaceView is ready to be used.
     */
    public void triggerSurfaceConnection() {
        View view = getCurrentView();
        // Does nothing until the service reports a current view.
        if (view != null && mListener != null) {
            logger.debug("[PIP][%s] Manually triggering surface connection", TAG);
            mListener.onWindowViewUpdate(view);
        }
    }

    /**
     * Updates the aspect ratio of the floating window.
     * <p>
     * This method allows changing the aspect ratio of the floating window after it has been opened.
     *
     * @param aspectRatio The new aspect ratio (width/height) to apply to the floating window.
     * @return true if the aspect ratio was successfully updated, false otherwise.
     */
    public boolean updateConfig(float aspectRatio) {
        // Changes only the aspect ratio and keeps the position. It is rejected up front for values
        // such as 0 or -2.5.
        if (aspectRatio <= 0) {
            logger.error("[PIP][%s] updateConfig: Invalid aspect ratio: %f", TAG, aspectRatio);
            return false;
        }

        boolean updateSuccess = false;

        if (isRunning && mService != null) {


            try {
                // 更新配置对象
                if (mConfig != null) {
                    // mConfig is changed before the service call. If that call throws, mConfig
                    // keeps the new ratio even though the method returns false.
                    mConfig.aspectRatio = aspectRatio;
                }

                mService.updateWindowConfig(aspectRatio);

                logger.debug("[PIP][%s] Aspect ratio updated successfully: aspectRatio=%f",
                        TAG, aspectRatio);
                updateSuccess = true;

            } catch (Exception e) {
                logger.error("[PIP][%s] Error updating aspect ratio: %s", TAG, e.getMessage());
            }
        } else {
            logger.error("[PIP][%s] updateConfig: Floating window is not running", TAG);
        }

        return updateSuccess;
    }

    public void updatePlaybackState(boolean isPlaying) {
        FloatingWindowService service = getService();
        if (service != null) {
            service.updatePlaybackState(isPlaying);
        }
    }

    public void updateProgress(int currentPosition, int duration) {
        FloatingWindowService service = getService();
        if (service != null) {
            service.updateProgress(currentPosition, duration);
        }
    }

    /**
     * Updates the configuration parameters of the floating window.
     *
     * @param config New configuration parameters to be applied to the floating video player.
     * @return true if the configuration was successfully updated, false otherwise.
     */
    @Override
    public boolean updateConfig(Config config) {
        // A null config or a ratio of zero or less is rejected before any state changes.
        if (config == null || config.aspectRatio <= 0) {
            logger.error("[PIP][%s] updateConfig: Invalid config parameters", TAG);
            return false;
        }

        boolean updateSuccess = false;

        if (isRunning && mService != null) {
            try {
                // This replaces mConfig before the service call, so if the call throws, the new
                // config is kept anyway while false is returned.
                mConfig = config;

                mService.updateWindowConfig(config.aspectRatio, config.x, config.y);

                logger.debug("[PIP][%s] Config updated successfully: aspectRatio=%f, x=%d, y=%d",
                        TAG, config.aspectRatio, config.x, config.y);
                updateSuccess = true;

            } catch (Exception e) {
                logger.error("[PIP][%s] Error updating config: %s", TAG, e.getMessage());
            }
        } else {
            logger.error("[PIP][%s] updateConfig: Floating window is not running", TAG);
        }

        return updateSuccess;
    }

    /**
     * 便捷方法：更新宽高比和位置坐标
     *
     * @param aspectRatio 新的宽高比
     * @param x           X坐标
     * @param y           Y坐标
     * @return true if the configuration was successfully updated, false otherwise
     */
    public boolean updateConfig(float aspectRatio, int x, int y) {
        // View type, startSmall and rememberState are carried over from the current config when
        // there is one; this object then replaces mConfig as a whole.
        Config newConfig = new Config();
        newConfig.aspectRatio = aspectRatio;
        newConfig.x = x;
        newConfig.y = y;
        if (mConfig != null) {
            newConfig.viewType = mConfig.viewType;
            newConfig.startSmall = mConfig.startSmall;
            newConfig.rememberState = mConfig.rememberState;
        }

        // Same rules as updateConfig(Config). For example, updateConfig(1.5f, 100, 200) while
        // nothing is running returns false and leaves mConfig unchanged.
        return updateConfig(newConfig);
    }

    /**
     * Checks if Picture-in-Picture (floating window) mode is supported on this device.
     *
     * @return always true
     */
    public static boolean isPictureInPictureSupported() {
        // Returns true without checking the device or its API level.
        return true;
    }

    /**
     * Started by requestOverlayPermission. It opens the system overlay-permission screen, reports
     * the result to the helper's listener and then closes itself.
     */
    public static class AssistantActivity extends Activity {

        /**
         * Read once in onCreate. A listener set later is not seen by this Activity.
         */
        private IFloatingWindowHelper.Listener mListener;

        /**
         * 当startActivityForResult启动的Activity返回结果时，系统会调用此方法。
         *
         * @param requestCode 请求码用于标识特定的请求
         * @param resultCode  结果码用于标识结果类型
         * @param data        包含要传递的数据的Intent对象
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            // The request and result codes are not checked. The outcome comes only from checking
            // the permission again.
            super.onActivityResult(requestCode, resultCode, data);

            // 检查浮窗权限是否被授予
            if (!Settings.canDrawOverlays(this)) {
                // 权限未授予
                if (mListener != null) {
                    // Still denied after returning from settings, so result code 2.
                    mListener.onOpenFloatingWindowResult(2, null);
                }
            } else {
                // 权限已授予
                if (mListener != null) {
                    // Granted, so result code 4. The window is not opened from here; the listener
                    // has to call openFloatingWindow again.
                    mListener.onOpenFloatingWindowResult(4, null);
                }
            }

            // 关闭当前Activity
            finish();
        }

        /**
         * 当Activity创建时调用此方法。
         * 这是一个生命周期中的回调方法，用于初始化Activity，比如设置布局和初始化监听器。
         *
         * @param savedInstanceState 保存了Activity之前的状态，允许在Activity重新创建时恢复数据
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            // 1001 is the request code used for both launches below.
            super.onCreate(savedInstanceState);

            // 获取IFloatingWindowHelper实例的监听器
            mListener = FloatingWindowHelper.getInstance().getEventListener();

            // 根据系统版本启动权限设置界面
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 启动权限设置界面
                startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION), 1001);
            } else {
                // 低版本设备带包名启动权限设置界面
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // Only on releases before O does the Intent include this app's package URI. From O
                // onward the settings screen opens with no package given.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1001);
            }
        }
    }
}
