package com.volcengine.VolcApiEngine.pip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.volcengine.VolcApiEngine.R;
import com.volcengine.VolcApiEngine.logger.VolcLogger;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Service that shows the video in an overlay window added through WindowManager, with dragging, a
 * double-tap resize, snapping to a side edge and tap-toggled controls. All sizes and positions are
 * raw pixels of the current screen, and positions are clamped inside the margins below.
 */
public class FloatingWindowService extends Service {

  /**
   * Margins in pixels, not dp, kept between the window and the screen edges. The drawable area is
   * the screen minus these, e.g. a 1080x2400 screen gives 1040x2320.
   */
  private static final int MARGIN_LEFT = 20;
  private static final int MARGIN_RIGHT = 20;
  private static final int MARGIN_TOP = 40;
  private static final int MARGIN_BOTTOM = 40;

  private static final String TAG = FloatingWindowService.class.getSimpleName();
  private static final VolcLogger logger = VolcLogger.getInstance();

  public static final String ACTION_STOP_PIP_SERVICE = "com.volcengine.VolcApiEngine.pip.STOP_PIP_SERVICE";
  public static final String INTENT_EXTRA_KEY_VIEW_TYPE = "view_type";
  public static final String INTENT_EXTRA_KEY_ASPECT_RATIO = "aspect_ratio";
  public static final String INTENT_EXTRA_KEY_X_POS = "x_pos";
  public static final String INTENT_EXTRA_KEY_Y_POS = "y_pos";
  public static final String INTENT_EXTRA_KEY_START_SMALL = "start_small";
  public static final String INTENT_EXTRA_KEY_REMEMBER_STATE = "remember_state";

  private FloatingWindowHelper mFloatingWindowHelper;
  private boolean mIsPlaying = false;
  private int mCurrentTime = 0;
  private int mDuration = 0;

  private int mBaseWindowWidth = 0;
  private int mBaseWindowHeight = 0;
  private boolean mSmallUi = false;
  private int mLaunchRetryCount = 0;
  /**
   * With 1, the retry runnable relaunches at most once after the first attempt. The counter goes
   * back to 0 whenever the retry gives up or finds the app in the foreground.
   */
  private static final int MAX_LAUNCH_RETRIES = 1; // Maximum attempts
  private static final int LAUNCH_RETRY_DELAY_MS = 600; // Delay before retries
  private Runnable mLaunchRetryRunnable; // Runnable for launch retries

  private static final int LONGER_SIDE_MAX_LEN = 1000;

  private View mSmallWindowView; // small window
  private View mVideoView;
  private WindowManager.LayoutParams mLayoutParams;
  private WindowManager mWindowManager;

  /**
   * Milliseconds after the last interaction before the controls hide again.
   */
  private static final int AUTO_HIDE_DELAY = 3000;

  private View mPlayBtn;
  private View mPauseBtn;
  private View mProgressContainer;
  private ProgressBar mProgressBar;
  private View mCloseBtn;
  private View mNewWindowBtn;

  private boolean mControlsVisible = false;

  private Handler mHandler;
  private Runnable mHideControlsRunnable;

  private SurfaceView mSurfaceView;
  private TextureView mTextureView;
  private ActivityLaunchReceiver mActivityLaunchReceiver;

  /**
   * Plain numbers are used for API levels; 30 picks the window-metrics branch and 33 the
   * receiver-flag branch.
   */
  private static final int API_LEVEL_R = 30;
  private static final int API_LEVEL_TIRAMISU = 33;
  /**
   * Passed on API 33+ only when reflection cannot read Context.RECEIVER_NOT_EXPORTED.
   */
  private static final int FLAG_FALLBACK_RECEIVER_NOT_EXPORTED = 0x00000004;

  /**
   * Reads a public static field of Context by name, so this compiles against SDKs that lack the
   * field. Returns null when the field is missing, not accessible or not an Integer.
   */
  private Integer getContextFlagSafely(String fieldName) {
    try {
      Field field = Context.class.getField(fieldName); // Context.RECEIVER_NOT_EXPORTED (API 33+)
      Object val = field.get(null);
      if (val instanceof Integer) {
        return (Integer) val;
      }
    } catch (NoSuchFieldException | IllegalAccessException e) {
      // Ignore: field not present on current platform/compile-time
    }
    return null;
  }

  /**
   * The handler is bound to the main looper so that work posted from other threads (playback
   * state, progress, window config) touches views on the UI thread. The helper singleton may be
   * null, in which case the service is not registered with it.
   */
  @Override
  public void onCreate() {
    logger.debug("[PIP][%s] onCreate", TAG);
    super.onCreate();

    // Initialize handler
    mHandler = new Handler(Looper.getMainLooper());

    // Initialize hide controls runnable
    mHideControlsRunnable =
        new Runnable() {
          @Override
          public void run() {
            hideControls();
          }
        };

    mFloatingWindowHelper = FloatingWindowHelper.getInstance();
    if (mFloatingWindowHelper != null) {
      mFloatingWindowHelper.setService(this);
      mFloatingWindowHelper.onStartService();
    }
  }

  @Override
  public void onDestroy() {
    logger.debug("[PIP][%s] onDestroy", TAG);
    super.onDestroy();

    // The receiver and pending runnables are dropped before the view is removed, so a late hide or
    // relaunch does not run against a removed window.
    unregisterActivityLaunchReceiver();

    // Remove pending runnables from the handler
    if (mHandler != null && mHideControlsRunnable != null) {
      mHandler.removeCallbacks(mHideControlsRunnable);
    }

    // Clean up launch retry runnable and handler callbacks
    if (mHandler != null && mLaunchRetryRunnable != null) {
      mHandler.removeCallbacks(mLaunchRetryRunnable);
      mLaunchRetryRunnable = null;
    }

    // Stays null when initUI returned early without overlay permission; a failing removeView is
    // only logged.
    if (mSmallWindowView != null) {
      try {
        mWindowManager.removeView(mSmallWindowView);
      } catch (Exception e) {
        logger.error("[PIP][%s] Error removing view: %s", TAG, e.getMessage());
      }
    }

    mFloatingWindowHelper.onStopService();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    logger.debug("[PIP][%s] onStartCommand", TAG);
    if (intent == null) {
      stopSelf();
      return START_NOT_STICKY;
    }

    // Defaults: view type 0 gives a SurfaceView, the ratio is 16:9 and the position is 300,300 in
    // pixels, clamped later in initUI.
    int viewType = intent.getIntExtra(INTENT_EXTRA_KEY_VIEW_TYPE, 0);
    boolean startSmall = intent.getBooleanExtra(INTENT_EXTRA_KEY_START_SMALL, false);
    boolean rememberState = intent.getBooleanExtra(INTENT_EXTRA_KEY_REMEMBER_STATE, false);
    initUI(
        intent.getFloatExtra(INTENT_EXTRA_KEY_ASPECT_RATIO, 16f / 9f),
        intent.getIntExtra(INTENT_EXTRA_KEY_X_POS, 300),
        intent.getIntExtra(INTENT_EXTRA_KEY_Y_POS, 300),
        viewType,
        startSmall,
        rememberState);
    // mVideoView is null here when overlay permission is missing or the layout has no surface
    // container.
    mFloatingWindowHelper.setSurfaceView(mVideoView);

    return super.onStartCommand(
        intent, flags, startId);
  }

  /**
   * Keeps the current position, clamped again to the new size.
   */
  public void updateWindowConfig(float aspectRatio) {
    updateWindowConfigInternal(aspectRatio, null, null);
  }

  /**
   * Moves to the given x and y, clamped so that the resized window stays inside the margins.
   */
  public void updateWindowConfig(float aspectRatio, int x, int y) {
    updateWindowConfigInternal(aspectRatio, x, y);
  }

  /**
   * Re-sizes the controls only when the small/large classification flips, so animation frames do
   * not relayout the buttons each time. "Small" means narrower than the base width, and nothing
   * happens before a base width is known.
   */
  private void applyUiScaleForWindowSize() {
    if (mBaseWindowWidth > 0) {
      boolean isSmall = mLayoutParams.width < mBaseWindowWidth;
      if (isSmall != mSmallUi) {
        updateControlSizes(isSmall);
      }
    }
  }

  /**
   * Returns true when the app is already in the foreground; the floating window is then closed and
   * the service stopped, and the caller must not launch again.
   */
  private boolean handleForegroundRestore() {
    if (!isAppRunningInForeground()) {
      return false;
    }

    logger.debug("[PIP][%s] App is already running in foreground, stopping service", TAG);
    unregisterActivityLaunchReceiver();
    if (mFloatingWindowHelper != null) {
      mFloatingWindowHelper.closeFloatingWindow(this);
    }
    mLaunchRetryCount = 0;
    stopSelf();
    return true;
  }

  /**
   * Replaces any pending retry so only one is ever queued. After 600 ms the runnable checks the
   * foreground state; if the app is still in the background it relaunches once.
   * performLaunchIntent does not reschedule, so no further check follows.
   */
  private void scheduleLaunchRetryIfNeeded(final String packageName) {
    if (mHandler == null) {
      return;
    }

    if (mLaunchRetryRunnable != null) {
      mHandler.removeCallbacks(mLaunchRetryRunnable);
    }

    mLaunchRetryRunnable =
        () -> {
          if (isAppRunningInForeground()) {
            mLaunchRetryCount = 0;
            return;
          }

          if (mLaunchRetryCount >= MAX_LAUNCH_RETRIES) {
            mLaunchRetryCount = 0;
            return;
          }

          mLaunchRetryCount++;
          logger.debug(
              "[PIP][%s] App still in background after launch attempt, retrying (%d/%d)",
              TAG, mLaunchRetryCount, MAX_LAUNCH_RETRIES);
          performLaunchIntent(packageName);
        };

    mHandler.postDelayed(mLaunchRetryRunnable, LAUNCH_RETRY_DELAY_MS);
  }

  private void updateWindowConfigInternal(float aspectRatio, Integer x, Integer y) {
    // These checks run on the calling thread; the resize itself is posted to the main thread.
    if (mWindowManager == null || mLayoutParams == null || mSmallWindowView == null) {
      logger.error("[PIP][%s] updateWindowConfig: Window not initialized", TAG);
      return;
    }

    mHandler.post(() -> {
      try {
        int[] screenDimensions = getScreenDimensions();
        int screenWidth = screenDimensions[0];
        int screenHeight = screenDimensions[1];
        int drawableWidth = screenWidth - MARGIN_LEFT - MARGIN_RIGHT;
        int drawableHeight = screenHeight - MARGIN_TOP - MARGIN_BOTTOM;
        boolean isPortraitScreen = screenHeight > screenWidth;

        // Base (large) size for the new ratio. E.g. 16:9 on a 1080x2400 screen: drawable
        // 1040x2320, base 1040x585.
        int[] bigSizeArray = calculateWindowDimensionsWithNewLogic(aspectRatio, drawableWidth, drawableHeight, isPortraitScreen);
        int newBaseWidth = bigSizeArray[0];
        int newBaseHeight = bigSizeArray[1];

        // Preserve the small state: If the current window is smaller than the base window, maintain the small window state
        boolean wasSmallState = mBaseWindowWidth > 0 && mLayoutParams.width < mBaseWindowWidth;

        int newWidth;
        int newHeight;

        if (wasSmallState) {
          int newSmallWidth;
          int newSmallHeight;
          // Same small-size rules as initUI and handleDoubleClick; keep the three in step. E.g.
          // 16:9 on a portrait 1040-wide drawable gives 520x292.
          if (aspectRatio < 1) {
            if(!isPortraitScreen) {
              // Portrait video on a landscape screen
              newSmallHeight = drawableHeight / 2;
              newSmallWidth = (int)(newSmallHeight * aspectRatio);
            } else {
              // Vertical screen small window
              newSmallWidth = drawableWidth / 4;
              newSmallHeight = (int)(newSmallWidth / aspectRatio);
            }
          } else {
            if (!isPortraitScreen) {
              // Horizontal screen small window
              newSmallHeight = drawableHeight / 4;
              newSmallWidth = (int)(newSmallHeight * aspectRatio);
            } else {
              // Landscape video on a vertical screen
              newSmallWidth = drawableWidth / 2;
              newSmallHeight = (int)(newSmallWidth / aspectRatio);
            }
          }
          // Width is clamped first, then height, so the result fits both limits while keeping the
          // ratio.
          if (newSmallWidth > drawableWidth) {
            newSmallWidth = drawableWidth;
            newSmallHeight = (int)(newSmallWidth / aspectRatio);
          }
          if (newSmallHeight > drawableHeight) {
            newSmallHeight = drawableHeight;
            newSmallWidth = (int)(newSmallHeight * aspectRatio);
          }

          newWidth = newSmallWidth;
          newHeight = newSmallHeight;
          logger.debug("[PIP][%s] Window is in small state, keeping small size: width=%d, height=%d", TAG, newWidth, newHeight);
        } else {
          newWidth = newBaseWidth;
          newHeight = newBaseHeight;
        }

        mBaseWindowWidth = newBaseWidth;
        mBaseWindowHeight = newBaseHeight;
        // At least 1 px, because 0 and negative values would not be a real size (-1 and -2 are the
        // MATCH_PARENT and WRAP_CONTENT constants).
        mLayoutParams.width = Math.max(1, newWidth);
        mLayoutParams.height = Math.max(1, newHeight);

        // Update the position (if x and y are provided, use the provided values; otherwise keep the current position)
        updateWindowPosition(screenWidth, screenHeight, x, y);

        mWindowManager.updateViewLayout(mSmallWindowView, mLayoutParams);
        updateSurfaceViewLayout();
        // Sizes the controls for the preserved state; applyUiScaleForWindowSize then corrects them
        // if the new size classifies differently.
        updateControlSizes(wasSmallState);
        applyUiScaleForWindowSize();

        String reason = (x != null && y != null) ? "config" : "aspect ratio";
        logger.debug(
            "[PIP][%s] Window %s updated: aspectRatio=%f, x=%d, y=%d, width=%d, height=%d",
            TAG, reason, aspectRatio, mLayoutParams.x, mLayoutParams.y, mLayoutParams.width, mLayoutParams.height);
      } catch (Exception e) {
        logger.error("[PIP][%s] Error updating window config: %s", TAG, e.getMessage());
      }
    });
  }

  /**
   * A null x or y keeps the current position. When the window is wider than the drawable area the
   * Math.max wins and x becomes MARGIN_LEFT. E.g. screen 1080, width 400: x is kept in 20..660.
   */
  private void updateWindowPosition(int screenWidth, int screenHeight, Integer x, Integer y) {
    if (x != null && y != null) {
      // Clamp the given position to the screen margins
      mLayoutParams.x = Math.max(MARGIN_LEFT, Math.min(x, screenWidth - mLayoutParams.width - MARGIN_RIGHT));
      mLayoutParams.y = Math.max(MARGIN_TOP, Math.min(y, screenHeight - mLayoutParams.height - MARGIN_BOTTOM));
    } else {
      mLayoutParams.x = Math.max(MARGIN_LEFT, Math.min(mLayoutParams.x, screenWidth - mLayoutParams.width - MARGIN_RIGHT));
      mLayoutParams.y = Math.max(MARGIN_TOP, Math.min(mLayoutParams.y, screenHeight - mLayoutParams.height - MARGIN_BOTTOM));
    }
  }

  @Deprecated
  public SurfaceView getCurrentSurfaceView() {
    // Returns null in TextureView mode.
    if (mVideoView instanceof SurfaceView) {
      return (SurfaceView) mVideoView;
    }
    return null;
  }

  public View getCurrentView() {
    return mVideoView;
  }

  @Override
  @Nullable
  public IBinder onBind(Intent intent) {
    return null;
  }

  // Returns x, y, width, height, the float bits of the base aspect ratio and a small-state flag
  public int[] getWindowState() {
    // Null before initUI has run.
    if (mLayoutParams == null)
      return null;

    float aspectRatio = 0;

    if (mBaseWindowWidth > 0 && mBaseWindowHeight > 0) {
      aspectRatio = (float) mBaseWindowWidth / mBaseWindowHeight;
    }
    boolean isSmall = mBaseWindowWidth > 0 && mLayoutParams.width < mBaseWindowWidth;

    // Index 4 must be decoded with Float.intBitsToFloat; it is 0f while no base size is known.
    // Index 5 is 1 for small, 0 otherwise.
    return new int[] { mLayoutParams.x, mLayoutParams.y, mLayoutParams.width, mLayoutParams.height,
        Float.floatToIntBits(aspectRatio), isSmall ? 1 : 0 };
  }

  /**
   * Layout params, size and position are computed before the overlay permission check, so
   * getWindowState has values even when no view is added. mWindowManager must be set first because
   * getScreenDimensions reads it.
   */
  private void initUI(float aspectRatio, int x, int y, int viewType, boolean startSmall, boolean rememberState) {
    mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    mLayoutParams = new WindowManager.LayoutParams();

    // From API 26 an overlay window from an app must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is
    // only used below that.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else {
      mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    }

    mLayoutParams.format = PixelFormat.RGBA_8888;
    mLayoutParams.gravity = Gravity.START | Gravity.TOP;
    // Touches outside the window go to the windows behind it.
    mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

    int[] screenDimensions = getScreenDimensions();
    int screenWidth = screenDimensions[0];
    int screenHeight = screenDimensions[1];

    int drawableWidth = screenWidth - MARGIN_LEFT - MARGIN_RIGHT;
    int drawableHeight = screenHeight - MARGIN_TOP - MARGIN_BOTTOM;
    boolean isPortraitScreen = screenHeight > screenWidth;

    // Read saved state if rememberState is true
    boolean shouldStartSmall = startSmall;
    // With rememberState the saved flag replaces startSmall entirely, defaulting to false when
    // nothing was saved.
    if (rememberState) {
      SharedPreferences prefs = getSharedPreferences("floating_window_state", Context.MODE_PRIVATE);
      boolean savedStartSmall = prefs.getBoolean("saved_start_small", false);
      shouldStartSmall = savedStartSmall;
      logger.debug("[PIP][%s] rememberState enabled, using saved startSmall=%b instead of passed startSmall=%b", TAG, savedStartSmall, startSmall);
    }

    // The large size for this ratio; it becomes mBaseWindowWidth/Height, the reference for the
    // small classification, even when the window starts small or restored.
    int[] loadSizeArray =
        calculateWindowDimensionsWithNewLogic(aspectRatio, drawableWidth, drawableHeight, isPortraitScreen);
    int loadWidth = loadSizeArray[0];
    int loadHeight = loadSizeArray[1];

    // Apply startSmall logic: If startSmall is true, reduce window size to small state
    int finalWidth = loadWidth;
    int finalHeight = loadHeight;
    if (shouldStartSmall) {
      int smallWidth;
      int smallHeight;
      if (aspectRatio < 1) {
        // Portrait aspect ratio (height > width)
        if(!isPortraitScreen) {
          // Portrait video on a landscape screen
          smallHeight = drawableHeight / 2;
          smallWidth = (int)(smallHeight * aspectRatio);
        } else {
          // Vertical screen small window
          smallWidth = drawableWidth / 4;
          smallHeight = (int)(smallWidth / aspectRatio);
        }
      } else {
        // Landscape aspect ratio (width >= height)
        if (!isPortraitScreen) {
          // Horizontal screen small window
          smallHeight = drawableHeight / 4;
          smallWidth = (int)(smallHeight * aspectRatio);
        } else {
          // Landscape video on a vertical screen
          smallWidth = drawableWidth / 2;
          smallHeight = (int)(smallWidth / aspectRatio);
        }
      }
      // Ensure dimensions do not exceed screen constraints
      if (smallWidth > drawableWidth) {
        smallWidth = drawableWidth;
        smallHeight = (int)(smallWidth / aspectRatio);
      }
      if (smallHeight > drawableHeight) {
        smallHeight = drawableHeight;
        smallWidth = (int)(smallHeight * aspectRatio);
      }
      finalWidth = smallWidth;
      finalHeight = smallHeight;
    }

    if (rememberState) {
      SharedPreferences prefs = getSharedPreferences("floating_window_state", Context.MODE_PRIVATE);
      int savedWidth = prefs.getInt("saved_width", -1);
      int savedHeight = prefs.getInt("saved_height", -1);
      float savedAspectRatio = prefs.getFloat("saved_aspect_ratio", -1f);

      // A saved size is reused only when its ratio is within 0.001 of the current one, so a size
      // saved for another video shape is not applied.
      if (savedWidth > 0 && savedHeight > 0 && savedAspectRatio > 0 && Math.abs(savedAspectRatio - aspectRatio) < 0.001f) {
        // Aspect ratio matches, restore saved window size
        finalWidth = savedWidth;
        finalHeight = savedHeight;
        logger.debug("[PIP][%s] Restored saved window size: width=%d, height=%d", TAG, finalWidth, finalHeight);
      }
    }

    // Set window size (normal size or small size)
    mLayoutParams.width = Math.max(1, finalWidth);
    mLayoutParams.height = Math.max(1, finalHeight);

    mBaseWindowWidth = loadWidth;
    mBaseWindowHeight = loadHeight;

    // Aspect ratio edge adjustment logic
    if (rememberState) {
      SharedPreferences prefs = getSharedPreferences("floating_window_state", Context.MODE_PRIVATE);
      float savedAspectRatio = prefs.getFloat("saved_aspect_ratio", -1f);

      // Check whether the aspect ratio has changed
      if (savedAspectRatio > 0 && Math.abs(savedAspectRatio - aspectRatio) > 0.001f) {
        // Aspect ratio changed, check if window was at edge before
        int oldWidth = prefs.getInt("saved_width", -1);
        int oldHeight = prefs.getInt("saved_height", -1);
        int oldX = prefs.getInt("saved_x", -1);

        boolean wasAtLeftEdge = false;
        boolean wasAtRightEdge = false;
        // oldX of -1 means no saved position, so no edge is assumed.
        if (oldWidth > 0 && oldX >= 0) {
          // Check if window was at left edge (x is very close to margin_left)
          wasAtLeftEdge = (oldX - MARGIN_LEFT <= 5);
          // Check if window was at right edge (x + oldWidth is very close to screen_width - margin_right)
          wasAtRightEdge = (Math.abs((screenWidth - oldWidth - MARGIN_RIGHT) - oldX) <= 5);
        }

        if (wasAtLeftEdge) {
          // Window was at left edge, snap to left edge
          mLayoutParams.x = MARGIN_LEFT;
          logger.debug("[PIP][%s] Aspect ratio changed, window was at left edge, snapping to left: x=%d", TAG, MARGIN_LEFT);
        } else if (wasAtRightEdge) {
          // Window was at right edge, snap to right edge
          mLayoutParams.x = screenWidth - mLayoutParams.width - MARGIN_RIGHT;
          logger.debug("[PIP][%s] Aspect ratio changed, window was at right edge, snapping to right: x=%d", TAG, mLayoutParams.x);
        } else {
          // Window was at middle horizontally, check if it's closer to left or right
          int newX = Math.max(MARGIN_LEFT, Math.min(x, screenWidth - mLayoutParams.width - MARGIN_RIGHT));
          if (newX != x) {
            // Window would be cut off, snap to the nearest edge horizontally
            if (x - MARGIN_LEFT <= screenWidth - MARGIN_RIGHT - (x + mLayoutParams.width)) {
              // Closer to left edge
              mLayoutParams.x = MARGIN_LEFT;
            } else {
              // Closer to right edge
              mLayoutParams.x = screenWidth - mLayoutParams.width - MARGIN_RIGHT;
            }
            logger.debug("[PIP][%s] Aspect ratio changed, snapped window to horizontal edge: x=%d", TAG, mLayoutParams.x);
          } else {
            // Window fits, use the passed x
            mLayoutParams.x = x;
          }
        }

        // Y position: keep the passed y or adjust if needed
        int newY = Math.max(MARGIN_TOP, Math.min(y, screenHeight - mLayoutParams.height - MARGIN_BOTTOM));
        mLayoutParams.y = newY;
      } else {
        // Aspect ratio same or no saved ratio, use passed x and y
        mLayoutParams.x = Math.max(MARGIN_LEFT, Math.min(x, screenWidth - mLayoutParams.width - MARGIN_RIGHT));
        mLayoutParams.y = Math.max(MARGIN_TOP, Math.min(y, screenHeight - mLayoutParams.height - MARGIN_BOTTOM));
      }
    } else {
      // rememberState is false, use passed x and y
      mLayoutParams.x = Math.max(MARGIN_LEFT, Math.min(x, screenWidth - mLayoutParams.width - MARGIN_RIGHT));
      mLayoutParams.y = Math.max(MARGIN_TOP, Math.min(y, screenHeight - mLayoutParams.height - MARGIN_BOTTOM));
    }

    // Without overlay permission nothing is added. mSmallWindowView stays null, so
    // updateWindowConfig logs and returns, and onDestroy skips removeView.
    if (!Settings.canDrawOverlays(this)) {
      return;
    }

    if (mSmallWindowView != null) {
      try {
        mWindowManager.removeView(mSmallWindowView);
      } catch (Exception e) {
        logger.error("[PIP][%s] Error removing view: %s", TAG, e.getMessage());
      }
    }
    mSmallWindowView = LayoutInflater.from(this).inflate(R.layout.floating_window_layout, null);
    mWindowManager.addView(mSmallWindowView, mLayoutParams);

    // Set rounded corners with an outline
    final float cornerRadius = 12 * getResources().getDisplayMetrics().density;
    // Posted so the outline is applied after the view is attached. getOutline reads the current
    // size, so the rounding follows later resizes.
    mSmallWindowView.post(
        new Runnable() {
          @Override
          public void run() {
            mSmallWindowView.setClipToOutline(true);
            mSmallWindowView.setOutlineProvider(
                new ViewOutlineProvider() {
                  @Override
                  public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                  }
                });
          }
        });

    final FrameLayout surfaceContainer = mSmallWindowView.findViewById(R.id.surface_container);

    // Dynamically create the corresponding view based on viewType
    if (surfaceContainer != null) {
      // Removes a layout-provided view with the same id, so only the view created below carries
      // R.id.surface_view.
      View existingView = surfaceContainer.findViewById(R.id.surface_view);
      if (existingView != null) {
        surfaceContainer.removeView(existingView);
      }

      // 1 selects a TextureView; any other value falls back to a SurfaceView.
      if (viewType == 1) {
        mTextureView = new TextureView(this);
        mTextureView.setId(R.id.surface_view);
        mVideoView = mTextureView;
        logger.debug("[PIP][%s] Created TextureView", TAG);
      } else {
        // Default to SurfaceView
        mSurfaceView = new SurfaceView(this);
        mSurfaceView.setId(R.id.surface_view);
        mVideoView = mSurfaceView;
        // Keep the SurfaceView in normal z-order (neither on top nor a media overlay)
        try {
          mSurfaceView.setZOrderOnTop(false);
          mSurfaceView.setZOrderMediaOverlay(false);
        } catch (Throwable t) {
          logger.warn("[PIP][%s] setZOrder calls failed: %s", TAG, t.getMessage());
        }
        logger.debug("[PIP][%s] Created SurfaceView", TAG);
      }

      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.MATCH_PARENT);
      mVideoView.setLayoutParams(params);
      mVideoView.setClickable(true);
      mVideoView.setFocusableInTouchMode(true);
      surfaceContainer.addView(mVideoView);

      final float surfaceCornerRadius = 12 * getResources().getDisplayMetrics().density;
      // One-shot listener: it removes itself first so the clipping setup runs once, after the
      // container has a size.
      surfaceContainer.getViewTreeObserver().addOnGlobalLayoutListener(
          new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              surfaceContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

              surfaceContainer.setClipChildren(true);
              surfaceContainer.setClipToPadding(true);

              surfaceContainer.setClipToOutline(true);
              surfaceContainer.setOutlineProvider(
                  new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                      // Leaves the outline untouched while the container has no size yet.
                      if (view.getWidth() > 0 && view.getHeight() > 0) {
                        outline.setRoundRect(
                            0, 0, view.getWidth(), view.getHeight(), surfaceCornerRadius);
                      }
                    }
                  });

              surfaceContainer.invalidate();
              surfaceContainer.requestLayout();
            }
          });

      // Only the video view gets touch handling; without a surface container the window cannot be
      // dragged or tapped.
      mVideoView.setOnTouchListener(new FloatingOnTouchListener());
    }

    mPlayBtn = mSmallWindowView.findViewById(R.id.play_btn);
    mPauseBtn = mSmallWindowView.findViewById(R.id.pause_btn);
    mProgressContainer = mSmallWindowView.findViewById(R.id.progress_container);
    mProgressBar = mSmallWindowView.findViewById(R.id.progress_bar);
    mCloseBtn = mSmallWindowView.findViewById(R.id.close_btn);
    mNewWindowBtn = mSmallWindowView.findViewById(R.id.new_window_btn);

    // Controls start hidden, sized for the starting state.
    hideControls();
    updateControlSizes(shouldStartSmall);

    // Order: the stop receiver goes first, then the helper is told the window closed and the close
    // button was pressed, then the service stops.
    mCloseBtn.setOnClickListener(
        view -> {
          logger.debug("[PIP][%s] Close button clicked", TAG);
          // Unregister receiver before stopping the service
          unregisterActivityLaunchReceiver();
          if (mFloatingWindowHelper != null) {
            mFloatingWindowHelper.closeFloatingWindow(this);
            mFloatingWindowHelper.onClickFloatingWindowCloseBtn(this);
          }
          stopSelf();
        });

    mPlayBtn.setOnClickListener(
        view -> {
          logger.debug("[PIP][%s] Play button clicked", TAG);
          mFloatingWindowHelper.triggerCustomBtnClickEvent(this, "play", null);
          scheduleAutoHide();
        });

    mPauseBtn.setOnClickListener(
        view -> {
          logger.debug("[PIP][%s] Pause button clicked", TAG);
          mFloatingWindowHelper.triggerCustomBtnClickEvent(this, "pause", null);
          scheduleAutoHide();
        });

    // The helper is notified first. If the app is already in the foreground, the window just
    // closes. Otherwise the app is launched with one delayed check and relaunch, and the retry
    // counter starts from 0 for each press.
    mNewWindowBtn.setOnClickListener(
        view -> {
          logger.debug("[PIP][%s] New window button clicked", TAG);

          mFloatingWindowHelper.onClickFloatingWindowRestoreBtn(this);

          try {
            if (handleForegroundRestore()) {
              return;
            }

            final String packageName = getPackageName();
            mLaunchRetryCount = 0;
            if (performLaunchIntent(packageName)) {
              scheduleLaunchRetryIfNeeded(packageName);
            }
          } catch (Exception e) {
            logger.error("[PIP][%s] Error launching app: %s", TAG, e.getMessage());
          }

          scheduleAutoHide();
        });
  }

  /**
   * Only the process named exactly like the package is checked, and it must be at
   * IMPORTANCE_FOREGROUND. Returns false when the service or process list is unavailable.
   */
  private boolean isAppRunningInForeground() {
    ActivityManager activityManager =
        (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    if (activityManager == null) {
      return false;
    }

    String packageName = getPackageName();
    List<ActivityManager.RunningAppProcessInfo> processes =
        activityManager.getRunningAppProcesses();
    if (processes != null) {
      for (ActivityManager.RunningAppProcessInfo process : processes) {
        if (process.processName.equals(packageName)
            && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
          logger.debug("[PIP][%s] App is running in foreground: %s", TAG, packageName);
          return true;
        }
      }
    }

    logger.debug("[PIP][%s] App is not running in foreground: %s", TAG, packageName);
    return false;
  }

  /**
   * Returns true only when startActivity did not throw; the floating window is then closed through
   * the helper. NEW_TASK is required to start an activity from a Service context.
   */
  private boolean performLaunchIntent(String packageName) {
    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
    if (launchIntent == null) {
      logger.error("[PIP][%s] Could not create launch intent for package: %s", TAG, packageName);
      return false;
    }

    logger.debug("[PIP][%s] Launching app with intent: %s", TAG, launchIntent);
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // Register broadcast receiver to listen for the stop broadcast
    registerActivityLaunchReceiver();

    try {
      startActivity(launchIntent);

      if (mFloatingWindowHelper != null) {
        mFloatingWindowHelper.closeFloatingWindow(this);
      }
      return true;
    } catch (Exception e) {
      logger.error("[PIP][%s] Error launching app: %s", TAG, e.getMessage());
      return false;
    }
  }

  /**
   * Registers at most once; repeated launches reuse the held receiver.
   */
  private void registerActivityLaunchReceiver() {
    if (mActivityLaunchReceiver == null) {
      mActivityLaunchReceiver = new ActivityLaunchReceiver();
      IntentFilter filter = new IntentFilter(ACTION_STOP_PIP_SERVICE);
      registerReceiverCompat(filter);
      logger.debug("[PIP][%s] ActivityLaunchReceiver registered", TAG);
    }
  }

  /**
   * Stops the service only on ACTION_STOP_PIP_SERVICE and then drops its own registration.
   */
  public class ActivityLaunchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      logger.debug("[PIP][%s] Received broadcast to stop PIP service", TAG);
      if (ACTION_STOP_PIP_SERVICE.equals(intent.getAction())) {
        // Stop the service
        stopSelf();
        unregisterActivityLaunchReceiver();
      }
    }
  }

  /**
   * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered; the
   * caller catches it.
   */
  private void unregisterReceiverCompat(){
    if (Build.VERSION.SDK_INT >= API_LEVEL_TIRAMISU) {
      // TIRAMISU: Android 13
      unregisterReceiver(mActivityLaunchReceiver);
    } else {
      unregisterReceiver(mActivityLaunchReceiver);
    }
  }

  /**
   * Register BroadcastReceiver
   * On Android 13+ (TIRAMISU), you are mandated to specify the flag
   * either RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED when registering a receiver.
   */
  private void registerReceiverCompat(IntentFilter filter) {
    // On API 33+ a registration flag is required; the value comes from Context by reflection or
    // the fallback constant.
    if (Build.VERSION.SDK_INT >= API_LEVEL_TIRAMISU) {
      Integer flag = getContextFlagSafely("RECEIVER_NOT_EXPORTED");
      int flagValue = (flag != null) ? flag : FLAG_FALLBACK_RECEIVER_NOT_EXPORTED;
      registerReceiver(mActivityLaunchReceiver, filter, flagValue);
    } else {
      registerReceiver(mActivityLaunchReceiver, filter);
    }
  }

  /**
   * No-op when no receiver is held. The field is cleared only after a successful unregister.
   */
  private void unregisterActivityLaunchReceiver() {
    if (mActivityLaunchReceiver != null) {
      try {
        unregisterReceiverCompat();
        mActivityLaunchReceiver = null;
        logger.debug("[PIP][%s] ActivityLaunchReceiver unregistered", TAG);
      } catch (IllegalArgumentException e) {
        logger.error("[PIP][%s] Receiver not registered: %s", TAG, e.getMessage());
      }
    }
  }

  /**
   * Needs mWindowManager. On API 30+ the bounds of the current window metrics are used; below
   * that, the default display metrics.
   */
  private int[] getScreenDimensions() {
    int screenWidth;
    int screenHeight;
    if (Build.VERSION.SDK_INT >= API_LEVEL_R) {
      // Android 11+ (API level 30+)
      Rect bounds = mWindowManager.getCurrentWindowMetrics().getBounds();
      screenWidth = bounds.width();
      screenHeight = bounds.height();
    } else {
      // API level 29 and below
      DisplayMetrics displayMetrics = new DisplayMetrics();
      mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
      screenWidth = displayMetrics.widthPixels;
      screenHeight = displayMetrics.heightPixels;
    }

    return new int[] { screenWidth, screenHeight };
  }

  /**
   * Base (large) size for a ratio inside the drawable area. aspectRatio is width/height and is
   * divided by, so it is expected to be positive. E.g. landscape drawable 2360x1000: 16:9 gives
   * 888x500 and 9:16 gives 562x1000. Portrait drawable 1040x2320: 16:9 gives 1040x585 and 9:16
   * gives 520x924.
   */
  private int[] calculateWindowDimensionsWithNewLogic(float aspectRatio,
      int drawableWidth,
      int drawableHeight,
      boolean isPortrait) {
    logger.debug("[PIP][%s] calculateWindowDimensionsWithNewLogic: aspectRatio=%f, isPortrait=%b", TAG, aspectRatio, isPortrait);

    int resultWidth;
    int resultHeight;

    if (aspectRatio < 1) {
      // Portrait video
      if (!isPortrait) {
        // Landscape screen: the height fills the drawable height, the width is scaled proportionally
        resultWidth = (int)(drawableHeight * aspectRatio);
        if (resultWidth > drawableWidth) {
          // Width exceeds the limit, limit the width and scale the height proportionally
          resultHeight = (int) (drawableWidth / aspectRatio);
          resultWidth = drawableWidth;
        } else {
          resultHeight = drawableHeight;
        }
      } else {
        // Vertical screen: the width is half of the drawable width
        resultWidth = drawableWidth / 2;
        // Calculate the height from the width and the aspect ratio
        resultHeight = (int) (resultWidth / aspectRatio);
        // If the height exceeds the limit, limit the height and scale the width proportionally
        if (resultHeight > drawableHeight) {
          resultHeight = drawableHeight;
          resultWidth = (int) (drawableHeight * aspectRatio);
        }
      }
    } else {
      // Landscape video
      if (!isPortrait) {
        // Landscape screen: the height is half of the drawable height
        resultHeight = drawableHeight / 2;
        // Calculate the width from the height and the aspect ratio
        resultWidth = (int)(resultHeight * aspectRatio);
        // If the width exceeds the limit, limit the width and scale the height proportionally
        if (resultWidth > drawableWidth) {
          resultWidth = drawableWidth;
          resultHeight = (int)(resultWidth / aspectRatio);
        }
      } else {
        // Vertical screen: the width fills the drawable width
        resultWidth = drawableWidth;
        resultHeight = (int)(resultWidth / aspectRatio);
        // If the height exceeds the limit, limit the height and scale the width proportionally
        if (resultHeight > drawableHeight) {
          resultHeight = drawableHeight;
          resultWidth = (int)(resultHeight * aspectRatio);
        }
      }
    }

    return new int[] { resultWidth, resultHeight };
  }

  /**
   * The base side is the screen width on a portrait screen and the height otherwise. It sets the
   * video's width (ratio >= 1) or height, and the other side follows from the ratio.
   */
  private int[] calculateWindowDimensions(float aspectRatio, int width, int height,
      boolean isPortrait) {
    // Pick the base side by screen orientation
    int longerSide = isPortrait ? width : height;

    int resultWidth, resultHeight;

    if (aspectRatio >= 1) {
      // Landscape video (width >= height)
      // Base side as video width
      resultWidth = longerSide;
      // Calculate height according to width / aspect ratio
      resultHeight = (int) (resultWidth / aspectRatio);

      // Screen orientation check - prioritize respecting boundaries of screen orientation
      if (isPortrait && resultWidth > width) {
        // In portrait mode, if calculated video width exceeds screen width
        // Limit video width not to exceed screen width, maintain aspect ratio
        resultWidth = width;
        resultHeight = (int) (resultWidth / aspectRatio);
      } else if (!isPortrait && resultHeight > height) {
        // In landscape mode, if calculated video height exceeds screen height
        // Limit video height not to exceed screen height, maintain aspect ratio
        resultHeight = height;
        resultWidth = (int) (resultHeight * aspectRatio);
      }
    } else {
      // Portrait video (width < height)
      // Base side as video height
      resultHeight = longerSide;
      // Calculate width according to height * aspect ratio
      resultWidth = (int) (resultHeight * aspectRatio);

      // Screen orientation check - prioritize respecting boundaries of screen orientation
      if (!isPortrait && resultHeight > height) {
        // In landscape mode, if calculated video height exceeds screen height
        // Limit video height not to exceed screen height, maintain aspect ratio
        resultHeight = height;
        resultWidth = (int) (resultHeight * aspectRatio);
      } else if (isPortrait && resultWidth > width) {
        // In portrait mode, if calculated video width exceeds screen width
        // Limit video width not to exceed screen width, maintain aspect ratio
        resultWidth = width;
        resultHeight = (int) (resultWidth / aspectRatio);
      }
    }

    logger.debug("[PIP][%s] calculateWindowDimensionsWithNewLogic result: width=%d, height=%d", TAG, resultWidth, resultHeight);

    return new int[] { resultWidth, resultHeight };
  }

  /**
   * dp to px, rounded; e.g. 10 dp at density 2.75 gives 28 px.
   */
  private int dp(int v) {
    return Math.round(v * getResources().getDisplayMetrics().density);
  }

  /** Replaces the button's drawable with a wrapper that reports the given intrinsic size. */
  private void scaleButtonIcon(View buttonView, int iconSize) {
    if (buttonView == null || !(buttonView instanceof ImageButton)) return;

    final ImageButton btn = (ImageButton) buttonView;
    Drawable dr = btn.getDrawable();
    if (dr == null) return;

    Drawable newDr = new DrawableWrapper(dr.mutate()) {
      @Override
      public int getIntrinsicWidth() {
        return iconSize;
      }

      @Override
      public int getIntrinsicHeight() {
        return iconSize;
      }

      @Override
      public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
      }
    };
    btn.setImageDrawable(newDr);
    btn.setScaleType(ImageView.ScaleType.CENTER);
    btn.setAdjustViewBounds(false);
  }

  /** Dynamically adjusts button frame and icon size according to current window UI mode (small window/regular window). */
  private void updateControlSizes(boolean small) {
    mSmallUi = small;

    int containerSize = dp(small ? 20 : 40);
    int padding = dp(small ? 10 / 2 : 10);
    int playSize = dp(small ? 28 : 50);
    int playPadding = dp(small ? 6 : 10);
    int progressHeight = dp(small ? 4 / 2 : 4);

    // Icon size is the button size minus its padding on both sides
    int topIconSize = containerSize - padding * 2;
    int playIconSize = playSize - playPadding * 2;

    if (mCloseBtn != null) {
      ViewGroup.LayoutParams lp = mCloseBtn.getLayoutParams();
      if (lp != null) {
        lp.width = containerSize;
        lp.height = containerSize;
        mCloseBtn.setLayoutParams(lp);
      }
      mCloseBtn.setPadding(padding, padding, padding, padding);
      scaleButtonIcon(mCloseBtn, topIconSize);
    }
    if (mNewWindowBtn != null) {
      ViewGroup.LayoutParams lp = mNewWindowBtn.getLayoutParams();
      if (lp != null) {
        lp.width = containerSize;
        lp.height = containerSize;
        mNewWindowBtn.setLayoutParams(lp);
      }
      mNewWindowBtn.setPadding(padding, padding, padding, padding);
      scaleButtonIcon(mNewWindowBtn, topIconSize);
    }

    // Play and pause only get a minimum size, while close and new window get a fixed size.
    if (mPlayBtn != null) {
      mPlayBtn.setMinimumWidth(playSize);
      mPlayBtn.setMinimumHeight(playSize);
      mPlayBtn.setPadding(playPadding, playPadding, playPadding, playPadding);
      scaleButtonIcon(mPlayBtn, playIconSize);
    }
    if (mPauseBtn != null) {
      mPauseBtn.setMinimumWidth(playSize);
      mPauseBtn.setMinimumHeight(playSize);
      mPauseBtn.setPadding(playPadding, playPadding, playPadding, playPadding);
      scaleButtonIcon(mPauseBtn, playIconSize);
    }

    // The progress bar is looked up inside its container, so it is skipped when the container is
    // missing.
    View progressBar = mProgressContainer != null ? mProgressContainer.findViewById(R.id.progress_bar) : null;
    if (progressBar != null) {
      ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
      if (lp != null) {
        lp.height = progressHeight;
        progressBar.setLayoutParams(lp);
      }
    }
  }

  /**
   * Also cancels the pending auto-hide, since this is what that runnable calls.
   */
  private void hideControls() {
    mControlsVisible = false;
    logger.debug("[PIP][%s] Hiding controls", TAG);

    if (mPlayBtn != null) {
      mPlayBtn.setVisibility(View.GONE);
    }
    if (mPauseBtn != null) {
      mPauseBtn.setVisibility(View.GONE);
    }
    if (mProgressContainer != null) {
      mProgressContainer.setVisibility(View.GONE);
    }
    if (mCloseBtn != null) {
      mCloseBtn.setVisibility(View.GONE);
    }
    if (mNewWindowBtn != null) {
      mNewWindowBtn.setVisibility(View.GONE);
    }

    cancelAutoHide();
  }

  private void showControls() {
    // Must be set before updatePlaybackButtonVisibility, which does nothing while the controls are
    // hidden.
    mControlsVisible = true;
    logger.debug("[PIP][%s] Showing controls", TAG);

    // Set playback control visibility based on current playback state
    updatePlaybackButtonVisibility();

    // Show control buttons on top and make sure they are on foreground
    if (mCloseBtn != null) {
      mCloseBtn.setVisibility(View.VISIBLE);
      // bringToFront calls stack in call order, so play and pause, raised last, end up on top.
      mCloseBtn.bringToFront();
    }
    if (mNewWindowBtn != null) {
      mNewWindowBtn.setVisibility(View.VISIBLE);
      mNewWindowBtn.bringToFront();
    }

    // Show progress bar and make sure it is on foreground
    if (mProgressContainer != null) {
      mProgressContainer.setVisibility(View.VISIBLE);
      mProgressContainer.bringToFront();
    }

    // Ensure play/pause button on bottom is on foreground (visibility is handled in updatePlaybackButtonVisibility)
    if (mPlayBtn != null) {
      mPlayBtn.bringToFront();
    }
    if (mPauseBtn != null) {
      mPauseBtn.bringToFront();
    }

    scheduleAutoHide();
  }

  private void toggleControlsVisibility() {
    if (mControlsVisible) {
      hideControls();
    } else {
      showControls();
    }
  }

  /**
   * Restarts the countdown, so there is never more than one pending hide.
   */
  private void scheduleAutoHide() {
    cancelAutoHide();
    if (mHandler != null && mHideControlsRunnable != null) {
      mHandler.postDelayed(mHideControlsRunnable, AUTO_HIDE_DELAY);
    }
  }

  private void cancelAutoHide() {
    if (mHandler != null && mHideControlsRunnable != null) {
      mHandler.removeCallbacks(mHideControlsRunnable);
    }
  }

  /**
   * Records the state even while the controls are hidden; the buttons are refreshed the next time
   * the controls are shown.
   */
  public void updatePlaybackState(boolean isPlaying) {
    mHandler.post(
        () -> {
          mIsPlaying = isPlaying;
          updatePlaybackButtonVisibility();
        });
  }

  public void updateProgress(int currentTime, int duration) {
    mHandler.post(
        () -> {
          mCurrentTime = currentTime;
          mDuration = duration;
          updateProgress();
        });
  }

  /**
   * Percent of the duration, computed in float so currentTime * 100 cannot overflow an int. E.g.
   * 30000 of 120000 gives 25. Skipped when the duration is 0 or negative, and not clamped when
   * currentTime exceeds it.
   */
  private void updateProgress() {
    if (mDuration > 0) {
      int progress = (int) ((mCurrentTime * 100.0f) / mDuration);
      if (mProgressBar != null) {
        mProgressBar.setProgress(progress);
      }
    }
  }

  private void updatePlaybackButtonVisibility() {
    if (!mControlsVisible) {
      return;
    }

    if (mIsPlaying) {
      // Playing: hide play button, show pause button
      if (mPlayBtn != null) {
        mPlayBtn.setVisibility(View.GONE);
      }
      if (mPauseBtn != null) {
        mPauseBtn.setVisibility(View.VISIBLE);
      }
    } else {
      // Paused: show play button, hide pause button
      if (mPlayBtn != null) {
        mPlayBtn.setVisibility(View.VISIBLE);
      }
      if (mPauseBtn != null) {
        mPauseBtn.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Matches the video view to the window size and forces a relayout.
   */
  private void updateSurfaceViewLayout() {
    if (mVideoView != null) {
      // Update SurfaceView layout parameters to match new window size
      ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
      if (params != null) {
        params.width = mLayoutParams.width;
        params.height = mLayoutParams.height;
        mVideoView.setLayoutParams(params);

        // Force layout update
        mVideoView.requestLayout();
      }
    }
  }

  /**
   * Per-gesture touch state for the video view. Screen metrics are cached on each ACTION_DOWN;
   * ACTION_MOVE only drags, and only with one pointer.
   */
  public class FloatingOnTouchListener implements View.OnTouchListener {

    // === Touch interaction constants ===
    private static final long DOUBLE_CLICK_TIME_DELTA = 200; // 200ms window for double click
    private int x;
    private int y;
    private int downX;
    private int downY;

    // === Touch modes ===
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    // === Boundary and touch slop tolerance ===
    private int screenWidth;
    private int screenHeight;
    private int drawableWidth;
    private int drawableHeight;
    private boolean isPortraitScreen;
    private final int touchSlop;

    // === Touch state ===
    private int mode = MODE_NONE;
    private float initialAspectRatio; // Initial aspect ratio of the window
    private float oldDist = 1f; // Zoom scale original distance
    private int initialWidth;
    private int initialHeight;
    private boolean isDragging; // Drag movement flag
    private long lastClickTime = 0; // Last touch time
    private boolean justHandledDoubleClick = false; // Flag to prevent interference after double click
    private boolean isDoubleClickAnimating = false; // Flag to prevent touch events during double click animation

    private FloatingOnTouchListener() {
      touchSlop =
          ViewConfiguration.get(FloatingWindowService.this.getApplicationContext())
              .getScaledTouchSlop();
    }

    /** Distance between the first two pointers, or 0 with fewer than two pointers. */
    private float spacing(MotionEvent event) {
      if (event.getPointerCount() < 2) {
        return 0;
      }
      float x = event.getX(0) - event.getX(1);
      float y = event.getY(0) - event.getY(1);
      return (float) Math.sqrt(x * x + y * y);
    }

    /** Cache screen and boundary information to avoid repeated display queries. */
    private void updateScreenMetrics() {
      int[] dimensions = getScreenDimensions();
      screenWidth = dimensions[0];
      screenHeight = dimensions[1];
      drawableWidth = screenWidth - MARGIN_LEFT - MARGIN_RIGHT;
      drawableHeight = screenHeight - MARGIN_TOP - MARGIN_BOTTOM;
      isPortraitScreen = screenHeight > screenWidth;
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
      // Cache screen and boundary calculation - only calculate when pressed first
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        updateScreenMetrics();
        logger.debug("[PIP][%s] Touch DOWN at (%f, %f)", TAG, event.getX(), event.getY());
      }

      // While the double-tap animation runs, every event is consumed. A DOWN only resets the mode
      // and is not counted as a tap.
      if (isDoubleClickAnimating) {
        // Even if during animation, synchronize some basic states to avoid touch oddity
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          mode = MODE_NONE; // Reset mode to prevent animation states from interfering with next operation
          logger.debug("[PIP][%s] Touch consumed during double click animation", TAG);
        }
        return true; // Consume all touch events, but can also restore some states on DOWN
      }

      final int action = event.getAction();
      // Masking makes POINTER_DOWN/UP match regardless of the pointer index bits.
      switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
          downX = x = (int) event.getRawX();
          downY = y = (int) event.getRawY();
          mode = MODE_DRAG; // Always start with drag mode

          // Track initial aspect ratio
          initialAspectRatio = (float) mLayoutParams.width / mLayoutParams.height;
          initialWidth = mLayoutParams.width;
          initialHeight = mLayoutParams.height;

          // Cancel any existing auto-hide when user starts interacting
          cancelAutoHide();

          logger.debug(
              "[PIP][%s] ACTION_DOWN: mode=%d, aspectRatio=%f, size=%dx%d",
              TAG, mode, initialAspectRatio, initialWidth, initialHeight);

          // Don't call onClickFloatingWindow on DOWN, wait for UP to determine if it's a click
          // Reset double-click flag
          justHandledDoubleClick = false;

          // Double click detection
          final long currentTime = System.currentTimeMillis();
          final long timeDelta = currentTime - lastClickTime;
          // A second DOWN within 200 ms resizes. lastClickTime is reset to 0 so a third tap starts
          // a new pair instead of another double tap.
          if (timeDelta < DOUBLE_CLICK_TIME_DELTA) {
            // Double click triggered
            logger.debug(
                "[PIP][%s] Double tap detected! Time delta: %d ms", TAG, timeDelta);
            handleDoubleClick(v);
            // Suppresses the single-tap toggle on the UP that follows.
            justHandledDoubleClick = true; // Mark that we just handled double click
            lastClickTime = 0; // Reset click time
          } else {
            lastClickTime = currentTime;
            logger.debug(
                "[PIP][%s] Single tap recorded, waiting for potential double tap", TAG);
          }
          break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
          // Touch end - unified handling
          boolean wasZooming = mode == MODE_ZOOM;
          mode = MODE_NONE;

          if (isDragging) {
            isDragging = false;
            logger.debug("[PIP][%s] Stopped dragging", TAG);
            // Only trigger snap and auto-hide logic when fingers are lifted or zooming ends
            // This ensures dragging the video window works correctly, controls will only show on single tap
            if (event.getPointerCount() == 1 || wasZooming) {
              // Snap to edge when touch ends
              animateSnapToEdge(v);
              // Manually schedule auto-hide since we cancelled it in ACTION_DOWN
              if (mControlsVisible) {
                FloatingWindowService.this.scheduleAutoHide();
              }
            }
          } else {
            // Only a real ACTION_UP that moved less than the touch slop from the DOWN point on
            // both axes counts as a tap.
            if (event.getPointerCount() == 1
                    && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
                    && !justHandledDoubleClick) {
              // Single click detection: only respond to single-finger click and not just after double click
              // Check if it's actually a single tap (not a drag)
              final float xMovement = Math.abs(event.getRawX() - downX);
              final float yMovement = Math.abs(event.getRawY() - downY);
              if (xMovement < touchSlop && yMovement < touchSlop) {
                // It's a single tap, toggle controls visibility
                logger.debug("[PIP][%s] Single tap detected, toggling controls", TAG);
                toggleControlsVisibility();
                // Notify helper about click event
                mFloatingWindowHelper.onClickFloatingWindow(FloatingWindowService.this);
                // Re-schedule auto-hide since it was cancelled in ACTION_DOWN
                if (mControlsVisible) {
                  FloatingWindowService.this.scheduleAutoHide();
                }
              }
            }
          }
          break;

        case MotionEvent.ACTION_MOVE:
          if (mode == MODE_DRAG && event.getPointerCount() == 1) {
            handleDragMove(v, event);
          }
          break;

        case MotionEvent.ACTION_POINTER_DOWN:
          // Reset the double-click flag when another finger touches down
          justHandledDoubleClick = false;
          break;
      }
      return true;
    }

    /** Toggles the window between its maximum and small size with an animation. */
    private void handleDoubleClick(View v) {
      logger.debug("[PIP][%s] Double tap detected, resizing window", TAG);

      // Lock animation state at start, prevent all touch events
      isDoubleClickAnimating = true;

      // Cancel any existing auto-hide when user starts interacting
      cancelAutoHide();

      // === Cache current window state ===
      int currentX = mLayoutParams.x;
      int currentY = mLayoutParams.y;
      int currentWidth = mLayoutParams.width;
      int currentHeight = mLayoutParams.height;

      // Calculate base window size according to aspect ratio
      // Use different logic for different video orientations

      int maxWidth, maxHeight, smallWidth, smallHeight;

      // Portrait video on a landscape screen uses the full drawable height as max and half of it
      // as small; on a portrait screen it uses half and a quarter of the width. Landscape video
      // uses half and a quarter of the height on a landscape screen, and the full and half width
      // on a portrait screen.
      if (initialAspectRatio < 1) {
        // Vertical screen video base logic
        if (!isPortraitScreen) {
          // Horizontal screen
          maxHeight = drawableHeight;
          maxWidth = (int) (maxHeight * initialAspectRatio);

          // Small window of the vertical video
          smallHeight = maxHeight / 2;
          smallWidth = (int) (smallHeight * initialAspectRatio);
        } else {
          // Vertical screen
          maxWidth = drawableWidth / 2;
          maxHeight = (int) (maxWidth / initialAspectRatio);

          // Vertical screen small window setting
          smallWidth = drawableWidth / 4; // Small window
          smallHeight = (int) (smallWidth / initialAspectRatio);
        }
      } else {
        // Horizontal screen video
        if (!isPortraitScreen) {
          // Horizontal screen
          maxHeight = drawableHeight / 2;
          maxWidth = (int) (maxHeight * initialAspectRatio);

          // Horizontal screen small window setting
          smallHeight = drawableHeight / 4;
          smallWidth = (int) (smallHeight * initialAspectRatio);
        } else {
          // Vertical screen
          // Use the width as the base
          maxWidth = drawableWidth;
          maxHeight = (int) (maxWidth / initialAspectRatio);

          // Vertical screen small window setting
          smallWidth = maxWidth / 2;
          smallHeight = (int) (smallWidth / initialAspectRatio);
        }
      }

      // Ensure dimensions do not exceed screen constraints
      // First check maxWidth and maxHeight
      if (maxWidth > drawableWidth) {
        maxWidth = drawableWidth;
        maxHeight = (int) (maxWidth / initialAspectRatio);
      }
      if (maxHeight > drawableHeight) {
        maxHeight = drawableHeight;
        maxWidth = (int) (maxHeight * initialAspectRatio);
      }

      // Then check smallWidth and smallHeight
      if (smallWidth > drawableWidth) {
        smallWidth = drawableWidth;
        smallHeight = (int) (smallWidth / initialAspectRatio);
      }
      if (smallHeight > drawableHeight) {
        smallHeight = drawableHeight;
        smallWidth = (int) (smallHeight * initialAspectRatio);
      }

      // === Determine target size ===
      // Only two states: maximize and minimize
      // Calculate the threshold (using the average of the smallest and largest window sizes)
      int thresholdWidth = (smallWidth + maxWidth) / 2;
      int thresholdHeight = (smallHeight + maxHeight) / 2;

      int targetWidth;
      int targetHeight;

      // If the current window size is not above the threshold, enlarge it to the maximum size, otherwise reduce it to the small size.
      if (currentWidth <= thresholdWidth && currentHeight <= thresholdHeight) {
        // Currently small, enlarge
        targetWidth = maxWidth;
        targetHeight = maxHeight;
      } else {
        // Currently large, shrink
        targetWidth = smallWidth;
        targetHeight = smallHeight;
      }

      // === Global boundary check ===
      if (targetWidth > drawableWidth) {
        targetWidth = drawableWidth;
        targetHeight = (int) (targetWidth / initialAspectRatio);
      }
      if (targetHeight > drawableHeight) {
        targetHeight = drawableHeight;
        targetWidth = (int) (targetHeight * initialAspectRatio);
      }

      // === Calculate target position, try to keep window near original position ===
      int targetX, targetY;

      // Ensure a minimum size of 1
      targetWidth = Math.max(1, targetWidth);
      targetHeight = Math.max(1, targetHeight);

      // Debug output for double-click resizing
      logger.debug("[PIP][%s] handleDoubleClick: aspectRatio=%f, isPortrait=%b, currentSize=%dx%d, maxSize=%dx%d, smallSize=%dx%d, targetSize=%dx%d",
          TAG, initialAspectRatio, isPortraitScreen, currentWidth, currentHeight, maxWidth, maxHeight, smallWidth, smallHeight, targetWidth, targetHeight);

      // Keep the window anchored to the side with the smaller gap to the screen border
      boolean isOnLeftSide =
          currentX - MARGIN_LEFT <= screenWidth - MARGIN_RIGHT - (currentX + currentWidth);
      boolean isOnTopSide =
          currentY - MARGIN_TOP <= screenHeight - MARGIN_BOTTOM - (currentY + currentHeight);

      int tempTargetX = currentX;
      int tempTargetY = currentY;

      if (isOnLeftSide && isOnTopSide) {
        // Top-left: keep the top-left corner fixed.
        tempTargetX = currentX;
        tempTargetY = currentY;
      } else if (!isOnLeftSide && isOnTopSide) {
        // Top-right: keep the top-right corner fixed.
        tempTargetX = currentX + currentWidth - targetWidth;
        tempTargetY = currentY;
      } else if (isOnLeftSide && !isOnTopSide) {
        // Bottom-left: keep the bottom-left corner fixed.
        tempTargetX = currentX;
        tempTargetY = currentY + currentHeight - targetHeight;
      } else {
        // Bottom-right: keep the bottom-right corner fixed.
        tempTargetX = currentX + currentWidth - targetWidth;
        tempTargetY = currentY + currentHeight - targetHeight;
      }

      // Ensure window does not exceed boundary
      targetX =
          Math.max(MARGIN_LEFT, Math.min(tempTargetX, screenWidth - targetWidth - MARGIN_RIGHT));
      targetY =
          Math.max(MARGIN_TOP, Math.min(tempTargetY, screenHeight - targetHeight - MARGIN_BOTTOM));

      // === Animation params ===
      final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
      animator.setDuration(200);
      final int finalTargetWidth = targetWidth;
      final int finalTargetHeight = targetHeight;

      // Pre-calculate differences to reduce calculation in animation loop
      final int deltaX = targetX - currentX;
      final int deltaY = targetY - currentY;
      final int deltaWidth = finalTargetWidth - currentWidth;
      final int deltaHeight = finalTargetHeight - currentHeight;

      animator.addUpdateListener(
          new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
              float fraction = (float) animation.getAnimatedValue();
              // Use pre-calculated params
              mLayoutParams.x = currentX + (int) (deltaX * fraction);
              mLayoutParams.y = currentY + (int) (deltaY * fraction);
              mLayoutParams.width = currentWidth + (int) (deltaWidth * fraction);
              mLayoutParams.height = currentHeight + (int) (deltaHeight * fraction);

              // Update the window and the video view together
              if (mSmallWindowView != null && mSmallWindowView.getWindowToken() != null) {
                mWindowManager.updateViewLayout(mSmallWindowView, mLayoutParams);

                // Update the SurfaceView size
                if (mVideoView != null) {
                  ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
                  if (params != null) {
                    params.width = mLayoutParams.width;
                    params.height = mLayoutParams.height;
                    mVideoView.setLayoutParams(params);
                  }
                }
              }
              applyUiScaleForWindowSize();
            }
          });

    animator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // Release lock after animation ends, restore touch event response
            isDoubleClickAnimating = false;

            // Ensure final state is correctly set
            mLayoutParams.x = targetX;
            mLayoutParams.y = targetY;
            mLayoutParams.width = finalTargetWidth;
            mLayoutParams.height = finalTargetHeight;

            // Update window position
            if (mSmallWindowView != null && mSmallWindowView.getWindowToken() != null) {
              mWindowManager.updateViewLayout(mSmallWindowView, mLayoutParams);

              // Update the SurfaceView size and layout to match new window size
              if (mVideoView != null) {
                ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
                if (params != null) {
                  params.width = finalTargetWidth;
                  params.height = finalTargetHeight;
                  mVideoView.setLayoutParams(params);
                  // Force SurfaceView to update its layout
                  mVideoView.requestLayout();
                }
              }
            }

            // Notify FloatingWindowHelper about the window scale change
            if (mFloatingWindowHelper != null) {
              // Compared with the size before the animation.
              boolean isEnlarged =
                  (finalTargetWidth > currentWidth) || (finalTargetHeight > currentHeight);
              mFloatingWindowHelper.onFloatingWindowScale(
                  FloatingWindowService.this,
                  isEnlarged,
                  currentWidth,
                  currentHeight,
                  finalTargetWidth,
                  finalTargetHeight);
            }

            // Schedule auto-hide again after animation completes if controls are visible
            if (mControlsVisible) {
              scheduleAutoHide();
            }
          }

          @Override
          public void onAnimationStart(Animator animation) {
            // Lock animation process, prevent user intervention
            isDoubleClickAnimating = true;
          }
        });

    animator.start();
    }

    /** Moves the window with the finger once the movement exceeds the touch slop. */
    private void handleDragMove(View v, MotionEvent event) {
      // Cancel auto-hide while user is dragging
      cancelAutoHide();

      final int rawX = (int) event.getRawX();
      final int rawY = (int) event.getRawY();

      if (!isDragging) {
        final float xDiff = Math.abs(rawX - downX);
        final float yDiff = Math.abs(rawY - downY);
        // Use previously cached touchSlop for quick comparison
        if (xDiff > touchSlop || yDiff > touchSlop) {
          isDragging = true;
          // Reset double-click flag when user actually starts dragging
          justHandledDoubleClick = false;
          logger.debug("[PIP][%s] Started dragging", TAG);
        }
      }

      if (isDragging) {
        // Calculate movement offset
        final int deltaX = rawX - x;
        final int deltaY = rawY - y;

        // Apply offset to layout params
        mLayoutParams.x += deltaX;
        mLayoutParams.y += deltaY;
        // Use cached boundary data to keep the view inside the viewing area
        mLayoutParams.y =
            Math.max(MARGIN_TOP, Math.min(mLayoutParams.y, screenHeight - mLayoutParams.height - MARGIN_BOTTOM));
        // Horizontally the drag may reach the screen edges (0..screen width); the snap on release
        // brings the window back inside the margins. Vertically the margins apply.
        mLayoutParams.x = Math.max(0, Math.min(mLayoutParams.x, screenWidth - mLayoutParams.width));

        // Only update layout while the view is attached
        try {
          if (mSmallWindowView != null && mSmallWindowView.getWindowToken() != null) {
            mWindowManager.updateViewLayout(mSmallWindowView, mLayoutParams);
          }
        } catch (Exception e) {
          logger.error("[PIP][%s] Error updating view layout during drag: %s", TAG, e.getMessage());
        }
      }

      // Remember the current position for the next move event
      x = rawX;
      y = rawY;
    }

    /**
     * Snaps horizontally only; y is kept. E.g. screen 1080, width 400: x 300 has center 500 < 540
     * and goes to 20; x 400 has center 600 and goes to 1080-400-20 = 660.
     */
    private void animateSnapToEdge(View view) {
      // Current window position and width
      final int currentWidth = mLayoutParams.width;
      final int currentX = mLayoutParams.x;
      final int windowCenterX = currentX + currentWidth / 2;
      final int screenCenterX = screenWidth / 2;

      // Determine target position: if window center is on left half of screen, snap to left edge;
      // if on right half, snap to right edge
      final int targetX;
      if (windowCenterX < screenCenterX) {
        // Snap to left edge with MARGIN_LEFT pixels from edge
        targetX = MARGIN_LEFT;
      } else {
        // Snap to right edge with MARGIN_RIGHT pixels from edge
        targetX = screenWidth - currentWidth - MARGIN_RIGHT;
      }

      // No need to animate if already at target position
      if (currentX == targetX) {
        return;
      }

      // Animate the snap motion
      android.animation.ValueAnimator animator =
          android.animation.ValueAnimator.ofInt(currentX, targetX);
      animator.setDuration(200); // Same duration as double-click animation
      animator.addUpdateListener(
          animation -> {
            mLayoutParams.x = (int) animation.getAnimatedValue();

            // Ensure within screen bounds during animation
            if (mLayoutParams.x < 0) {
              mLayoutParams.x = 0;
            }
            if (mLayoutParams.x + currentWidth > screenWidth) {
              mLayoutParams.x = screenWidth - currentWidth;
            }

            // Update view layout - add protection against transient state
            try {
              if (mSmallWindowView != null && mSmallWindowView.getWindowToken() != null) {
                mWindowManager.updateViewLayout(mSmallWindowView, mLayoutParams);
              }
            } catch (IllegalArgumentException e) {
              // View not attached to window manager, stop animation
              logger.warn(
                  "[PIP][%s] animateSnapToEdge: View not attached? %s",
                  TAG, e.getMessage());
              // Stops the snap once the window is detached.
              if (animation.isRunning()) {
                animation.cancel();
              }
            }
          });
      animator.start();
    }

    /** Resizes the window with a two-finger pinch, keeping the pinch center in place. */
    private void handleZoomMove(View v, MotionEvent event) {
      // Cancel auto-hide while user is zooming
      cancelAutoHide();

      final float newDist = spacing(event);
      // Only zoom when the fingers are far enough apart
      if (newDist > 10f) {
        // === Cache current state ===
        final float midX = (event.getX(0) + event.getX(1)) / 2;
        final float midY = (event.getY(0) + event.getY(1)) / 2;
        final float absoluteMidX = mLayoutParams.x + midX;
        final float absoluteMidY = mLayoutParams.y + midY;

        // === Calculate new zooming scale factor ===
        float scale = newDist / oldDist;

        // === Calculate new window size, respecting actual video scale ===
        int currentWidth = mLayoutParams.width;
        int currentHeight = mLayoutParams.height;

        // Simplify calculation logic, directly get new width
        int newWidth = (int) (currentWidth * scale);

        // Calculate min and max sizes based on aspect ratio and current screen orientation
        int maxWidth, maxHeight, smallWidth, smallHeight;

        // Width based when the video and the screen have the same orientation; otherwise height
        // based. E.g. 16:9 on a portrait drawable 1040x2320 allows 260..520 px width; on a
        // landscape drawable 2360x1000 it allows 333..1000 px height.
        if ((initialAspectRatio < 1) == isPortraitScreen) {
          // Width based: small is a quarter, max is half of the drawable width
          smallWidth = drawableWidth / 4;
          smallHeight = (int) (smallWidth / initialAspectRatio);
          maxWidth = drawableWidth / 2;
          maxHeight = (int) (maxWidth / initialAspectRatio);
          if (maxHeight > drawableHeight) {
            maxWidth = (int) (drawableHeight * initialAspectRatio);
            maxHeight = drawableHeight;
          }
        } else {
          // Height based: small is a third, max is the full drawable height
          maxHeight = drawableHeight;
          smallHeight = maxHeight / 3;
          smallWidth = (int) (smallHeight * initialAspectRatio);
          maxWidth = (int) (maxHeight * initialAspectRatio);
          if (maxWidth > drawableWidth) {
            maxHeight = (int) (drawableWidth / initialAspectRatio);
            maxWidth = drawableWidth;
          }
        }

        // Set boundaries
        int minWidth = Math.max(1, smallWidth);
        int minHeight = Math.max(1, smallHeight);
        int maxAllowedWidth = maxWidth;
        int maxAllowedHeight = maxHeight;

        // Calculate target size
        int targetWidth;

        if (scale < 1) {
          // Scale is smaller than 1, gradually adjust to minimal size
          targetWidth = Math.max(minWidth, newWidth);
          // Ensure height does not go below minimum height
          int newHeight = (int) (targetWidth / initialAspectRatio);
          if (newHeight < minHeight) {
            newHeight = minHeight;
            targetWidth = (int) (newHeight * initialAspectRatio);
          }
        } else {
          // Scale is greater than 1, gradually adjust to maximum size
          targetWidth = Math.min(maxAllowedWidth, newWidth);
          // Ensure height does not exceed maximum height
          int newHeight = (int) (targetWidth / initialAspectRatio);
          if (newHeight > maxAllowedHeight) {
            newHeight = maxAllowedHeight;
            targetWidth = (int) (newHeight * initialAspectRatio);
          }
        }

        // Ensure size stays within range
        targetWidth = Math.max(minWidth, Math.min(targetWidth, maxAllowedWidth));
        int targetHeight = (int) (targetWidth / initialAspectRatio);

        // === Calculate window position, keep the pinch center at the same relative place ===
        int newX = (int) (absoluteMidX - midX * targetWidth / currentWidth);
        int newY = (int) (absoluteMidY - midY * targetHeight / currentHeight);

        // Use cached boundary data to keep the new window position within range
        newY = Math.max(MARGIN_TOP, Math.min(newY, screenHeight - targetHeight - MARGIN_BOTTOM));
        newX = Math.max(0, Math.min(newX, screenWidth - targetWidth));

        // Update layout params and width/height
        mLayoutParams.x = newX;
        mLayoutParams.y = newY;
        mLayoutParams.width = targetWidth;
        mLayoutParams.height = targetHeight;

        // Update the SurfaceView size
        if (mVideoView != null) {
          ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
          if (params != null) {
            params.width = mLayoutParams.width;
            params.height = mLayoutParams.height;
            mVideoView.setLayoutParams(params);
          }
        }

        // Only update the window layout while the view is attached
        if (mSmallWindowView != null && mSmallWindowView.getWindowToken() != null) {
          mWindowManager.updateViewLayout(mSmallWindowView, mLayoutParams);
        }

        oldDist = newDist;
        applyUiScaleForWindowSize();
      }
      // Mark as dragging so that lifting the fingers snaps the window to an edge
      isDragging = true;
    }
    }
}
