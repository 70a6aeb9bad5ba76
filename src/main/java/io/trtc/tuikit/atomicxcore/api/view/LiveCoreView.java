/*
 * LiveCoreView is a ConstraintLayout for live streams that hands its work to LiveCoreViewHelper,
 * passing the view itself at construction, attach, measure, detach, live ID changes and battle
 * events. The view is a store of state that the helper reads and writes through the
 * module-internal accessors: live ID, view size, layer views, four string-keyed maps of video,
 * placeholder, foreground and background seat views, the last seat layout, and subscription
 * tokens, listeners and a job. Preview playback goes through LivePreviewManager into the
 * mix-stream layer's video view. A co-host template ID, reached through Companion, is shared by
 * every instance.
 */
package io.trtc.tuikit.atomicxcore.api.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.trtc.tuikit.atomicxcore.api.live.BattleEndedReason;
import io.trtc.tuikit.atomicxcore.api.live.BattleInfo;
import io.trtc.tuikit.atomicxcore.api.live.BattleListener;
import io.trtc.tuikit.atomicxcore.api.live.SeatUserInfo;
import io.trtc.tuikit.atomicxcore.engine.SubscriptionToken;
import io.trtc.tuikit.atomicxcore.impl.common.Log;
import io.trtc.tuikit.atomicxcore.impl.view.TUIVideoView;
import io.trtc.tuikit.atomicxcore.impl.view.live.layer.BackgroundSeatView;
import io.trtc.tuikit.atomicxcore.impl.view.live.layer.TemplateView;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.JvmStatic;
import kotlinx.coroutines.Job;

import livecore.LiveCoreViewHelper;
import livecore.LiveListListenerImpl;
import livecore.LivePreviewManager;
import livecore.SeatLayout;

import livelayer.BattleWidgetsLayer;
import livelayer.ForegroundSeatView;
import livelayer.MixStreamLayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LiveCoreView extends ConstraintLayout {
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Static, so one value is shared by every LiveCoreView. It is read and changed only through
     * Companion, and a change is seen by any later reader in any instance.
     */
    private static int coHostTemplateId = 600;

    /**
     * Starts empty. The public setLiveID routes through the helper, while the internal setter
     * writes this field directly.
     */
    @NotNull
    private String liveID = "";
    @NotNull
    private final Log logger = Log.Companion.getLiveLog("LiveCoreView");
    /**
     * Identity hash taken once during construction, so it stays fixed for the life of this view.
     */
    private final int oid = hashCode();
    /**
     * Defaults to PLAY_VIEW. The constructor hands its viewType to the helper instead of storing
     * it here, so this field changes only through setViewType$atomicengine_release.
     */
    @NotNull private CoreViewType viewType = CoreViewType.PLAY_VIEW;
    @NotNull private String liveLocalViewPointer = "";
    /**
     * These layer fields are public and hold null until assigned, and initLayers runs in the
     * constructor to do that. Their NotNull getters return whatever the field holds at the time.
     */
    public TemplateView layoutBackgroundWidgetsLayer;
    public MixStreamLayer layoutMixStreamLayer;
    public TemplateView layoutForegroundWidgetsLayer;
    public TemplateView layoutMultiStreamLayer;
    public BattleWidgetsLayer layoutBattleWidgetsLayerLayer;
    /**
     * Defaults of 720 by 1280 stay in place until the helper stores a size through the setters.
     * They do not follow the measured size on their own.
     */
    private int viewWidth = 720;
    private int viewHeight = 1280;
    /**
     * Null until a seat layout is first stored through the internal setter.
     */
    @Nullable private SeatLayout lastSeatLayout;

    private boolean isBattleStartedWaitingSEI;
    /**
     * Fixed value, only exposed through its getter.
     */
    private final float elevationBaseline = 4.0F;
    private boolean isFullScreenLayout = true;
    /**
     * Two setters write this field, the public one and the internal one. Both replace it without
     * checks, and null clears it.
     */
    @Nullable private VideoViewAdapter videoViewAdapter;
    /**
     * Getters hand out these mutable maps by reference, so edits made through them change this
     * view's state directly.
     */
    @NotNull private final HashMap<String, TUIVideoView> tuiVideoViewMap = new HashMap<>();
    @NotNull private final HashMap<String, TUIVideoView> videoPlaceHolderMap = new HashMap<>();
    @NotNull private final HashMap<String, ForegroundSeatView> foregroundViewMap = new HashMap<>();
    @NotNull private final HashMap<String, BackgroundSeatView> backgroundViewMap = new HashMap<>();
    /**
     * The tokens, listener objects and job below stay null until something stores them through the
     * internal setters.
     */
    @Nullable private SubscriptionToken onUserVideoStateChangedToken;
    @Nullable private LiveListListenerImpl liveListListenerImpl;
    @Nullable private SubscriptionToken seatListToken;
    @Nullable private BattleListenerImpl battleListenerImpl;
    @Nullable private Job subscribeStateBeforeEnterRoomJob;

    public LiveCoreView(@NotNull Context context) {
        this(context, null, 0, CoreViewType.PLAY_VIEW);
    }

    public LiveCoreView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, CoreViewType.PLAY_VIEW);
    }

    public LiveCoreView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, CoreViewType.PLAY_VIEW);
    }

    /**
     * Every other constructor ends here with PLAY_VIEW as the default. initView runs before
     * initLayers, and both run after the superclass is built, so any layer is already in place by
     * the time the view is attached or measured.
     */
    public LiveCoreView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, @NotNull CoreViewType viewType) {
        super(context, attrs, defStyleAttr);
        LiveCoreViewHelper.initView(this, attrs, viewType);
        LiveCoreViewHelper.initLayers(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The superclass attach runs first, then the helper reacts.
        LiveCoreViewHelper.handleAttachedToWindow(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Listeners are removed before resources are released, and both happen before the
        // superclass detach runs.
        LiveCoreViewHelper.removeListeners(this);
        LiveCoreViewHelper.releaseResources(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass call must come first, because it sets the measured size that the helper
        // then receives.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LiveCoreViewHelper.handleMeasured(this,
                this.getMeasuredWidth(),
                this.getMeasuredHeight());
    }

    public final void setLiveID(@NotNull String liveID) {
        LiveCoreViewHelper.updateLiveID(this, liveID);
    }

    public final void startPreviewLiveStream(@NotNull String liveID, boolean isMuteAudio, @Nullable PlayCallback callback) {
        // The mix-stream layer's video view is the render target, so that layer must already be
        // assigned when this is called.
        LivePreviewManager.INSTANCE.startPreviewLiveStream(this, liveID, isMuteAudio, getLayoutMixStreamLayer$atomicengine_release().getTUIVideoView(), callback);
    }

    public final void stopPreviewLiveStream(@NotNull String liveID) {
        LivePreviewManager.INSTANCE.stopPreviewLiveStream(this, liveID);
    }

    public final void setVideoViewAdapter(@Nullable VideoViewAdapter videoViewAdapter) {
        this.videoViewAdapter = videoViewAdapter;
    }

    public final void setLocalVideoMuteImage(@Nullable Bitmap defaultImage, @Nullable Bitmap muteImage) {
    }

    /**
     * Static entry point that does the same as Companion.callExperimentalAPI, forwarding the
     * string unchanged to the helper.
     */
    @JvmStatic
    public static final void callExperimentalAPI(@NotNull String jsonStr) {
        Companion.callExperimentalAPI(jsonStr);
    }

    // Module-internal accessors

    @NotNull
    public final HashMap<String, BackgroundSeatView> getBackgroundViewMap$atomicengine_release() {
        // The accessors from here on return the live fields rather than copies, and the setters
        // store values without any checks.
        return backgroundViewMap;
    }

    @Nullable
    public final BattleListenerImpl getBattleListenerImpl$atomicengine_release() {
        return battleListenerImpl;
    }

    public final float getElevationBaseline$atomicengine_release() {
        return elevationBaseline;
    }

    @NotNull
    public final HashMap<String, ForegroundSeatView> getForegroundViewMap$atomicengine_release() {
        return foregroundViewMap;
    }

    @Nullable
    public final SeatLayout getLastSeatLayout$atomicengine_release() {
        return lastSeatLayout;
    }

    @NotNull
    public final TemplateView getLayoutBackgroundWidgetsLayer$atomicengine_release() {
        return layoutBackgroundWidgetsLayer;
    }

    @NotNull
    public final BattleWidgetsLayer getLayoutBattleWidgetsLayerLayer$atomicengine_release() {
        return layoutBattleWidgetsLayerLayer;
    }

    @NotNull
    public final TemplateView getLayoutForegroundWidgetsLayer$atomicengine_release() {
        return layoutForegroundWidgetsLayer;
    }

    @NotNull
    public final MixStreamLayer getLayoutMixStreamLayer$atomicengine_release() {
        return layoutMixStreamLayer;
    }

    @NotNull
    public final TemplateView getLayoutMultiStreamLayer$atomicengine_release() {
        return layoutMultiStreamLayer;
    }

    @NotNull
    public final String getLiveID$atomicengine_release() {
        return liveID;
    }

    @Nullable
    public final LiveListListenerImpl getLiveListListenerImpl$atomicengine_release() {
        return liveListListenerImpl;
    }

    @NotNull
    public final String getLiveLocalViewPointer$atomicengine_release() {
        return liveLocalViewPointer;
    }

    @NotNull
    public final Log getLogger$atomicengine_release() {
        return logger;
    }

    public final int getOid$atomicengine_release() {
        return oid;
    }

    @Nullable
    public final SubscriptionToken getOnUserVideoStateChangedToken$atomicengine_release() {
        return onUserVideoStateChangedToken;
    }

    @Nullable
    public final SubscriptionToken getSeatListToken$atomicengine_release() {
        return seatListToken;
    }

    @Nullable
    public final Job getSubscribeStateBeforeEnterRoomJob$atomicengine_release() {
        return subscribeStateBeforeEnterRoomJob;
    }

    @NotNull
    public final HashMap<String, TUIVideoView> getTuiVideoViewMap$atomicengine_release() {
        return tuiVideoViewMap;
    }

    @NotNull
    public final HashMap<String, TUIVideoView> getVideoPlaceHolderMap$atomicengine_release() {
        return videoPlaceHolderMap;
    }

    @Nullable
    public final VideoViewAdapter getVideoViewAdapter$atomicengine_release() {
        return videoViewAdapter;
    }

    public final int getViewHeight$atomicengine_release() {
        return viewHeight;
    }

    @NotNull
    public final CoreViewType getViewType$atomicengine_release() {
        return viewType;
    }

    public final int getViewWidth$atomicengine_release() {
        return viewWidth;
    }

    public final boolean isBattleStartedWaitingSEI$atomicengine_release() {
        return isBattleStartedWaitingSEI;
    }

    public final boolean isFullScreenLayout$atomicengine_release() {
        return isFullScreenLayout;
    }

    public final void setBattleListenerImpl$atomicengine_release(@Nullable BattleListenerImpl battleListenerImpl) {
        this.battleListenerImpl = battleListenerImpl;
    }

    public final void setBattleStartedWaitingSEI$atomicengine_release(boolean isBattleStartedWaitingSEI) {
        this.isBattleStartedWaitingSEI = isBattleStartedWaitingSEI;
    }

    public final void setFullScreenLayout$atomicengine_release(boolean isFullScreenLayout) {
        this.isFullScreenLayout = isFullScreenLayout;
    }

    public final void setLastSeatLayout$atomicengine_release(@Nullable SeatLayout lastSeatLayout) {
        this.lastSeatLayout = lastSeatLayout;
    }

    public final void setLayoutBackgroundWidgetsLayer$atomicengine_release(@NotNull TemplateView layoutBackgroundWidgetsLayer) {
        this.layoutBackgroundWidgetsLayer = layoutBackgroundWidgetsLayer;
    }

    public final void setLayoutBattleWidgetsLayerLayer$atomicengine_release(@NotNull BattleWidgetsLayer layoutBattleWidgetsLayerLayer) {
        this.layoutBattleWidgetsLayerLayer = layoutBattleWidgetsLayerLayer;
    }

    public final void setLayoutForegroundWidgetsLayer$atomicengine_release(@NotNull TemplateView layoutForegroundWidgetsLayer) {
        this.layoutForegroundWidgetsLayer = layoutForegroundWidgetsLayer;
    }

    public final void setLayoutMixStreamLayer$atomicengine_release(@NotNull MixStreamLayer layoutMixStreamLayer) {
        this.layoutMixStreamLayer = layoutMixStreamLayer;
    }

    public final void setLayoutMultiStreamLayer$atomicengine_release(@NotNull TemplateView layoutMultiStreamLayer) {
        this.layoutMultiStreamLayer = layoutMultiStreamLayer;
    }

    public final void setLiveID$atomicengine_release(@NotNull String liveID) {
        this.liveID = liveID;
    }

    public final void setLiveListListenerImpl$atomicengine_release(@Nullable LiveListListenerImpl liveListListenerImpl) {
        this.liveListListenerImpl = liveListListenerImpl;
    }

    public final void setLiveLocalViewPointer$atomicengine_release(@NotNull String liveLocalViewPointer) {
        this.liveLocalViewPointer = liveLocalViewPointer;
    }

    public final void setOnUserVideoStateChangedToken$atomicengine_release(@Nullable SubscriptionToken onUserVideoStateChangedToken) {
        this.onUserVideoStateChangedToken = onUserVideoStateChangedToken;
    }

    public final void setSeatListToken$atomicengine_release(@Nullable SubscriptionToken seatListToken) {
        this.seatListToken = seatListToken;
    }

    public final void setSubscribeStateBeforeEnterRoomJob$atomicengine_release(@Nullable Job subscribeStateBeforeEnterRoomJob) {
        this.subscribeStateBeforeEnterRoomJob = subscribeStateBeforeEnterRoomJob;
    }

    public final void setVideoViewAdapter$atomicengine_release(@Nullable VideoViewAdapter videoViewAdapter) {
        this.videoViewAdapter = videoViewAdapter;
    }

    public final void setViewHeight$atomicengine_release(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public final void setViewType$atomicengine_release(@NotNull CoreViewType viewType) {
        this.viewType = viewType;
    }

    public final void setViewWidth$atomicengine_release(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    /**
     * This is an inner class, so each instance is tied to the LiveCoreView that created it. Both
     * callbacks forward the event together with that view. It is not registered here: it is only
     * stored through setBattleListenerImpl$atomicengine_release.
     */
    public final class BattleListenerImpl extends BattleListener {
        public BattleListenerImpl() {
            super();
        }

        @Override
        public void onBattleStarted(@NotNull BattleInfo battleInfo, @NotNull SeatUserInfo inviter, @NotNull List<SeatUserInfo> invitees) {
            LiveCoreViewHelper.handleBattleStarted(LiveCoreView.this, battleInfo, inviter, invitees);
        }

        @Override
        public void onBattleEnded(@NotNull BattleInfo battleInfo, @Nullable BattleEndedReason reason) {
            LiveCoreViewHelper.handleBattleEnded(LiveCoreView.this, battleInfo, reason);
        }
    }

    // ==================== Companion ====================

    public static final class Companion {
        /**
         * The private constructor means the static Companion field holds the only instance.
         */
        private Companion() {}

        @JvmStatic
        public final void callExperimentalAPI(@NotNull String jsonStr) {
            LiveCoreViewHelper.callExperimentalAPI(jsonStr);
        }

        public final int getCoHostTemplateId() {
            return coHostTemplateId;
        }

        public final void setCoHostTemplateId(int id) {
            // No range check is made, and the new value is seen by every LiveCoreView.
            coHostTemplateId = id;
        }
    }
}
