/*
 * Backs LiveCoreView's lifecycle hooks with static helpers that keep all per-view state in the
 * view's own fields and maps, plus one shared map from video views to native pointers. initLayers
 * must run before the other helpers, since they reach the layers through getters that read what it
 * set. handleAttachedToWindow starts a main-thread collection that runs layoutSeats on every seat
 * or canvas change; layoutSeats creates views and binds engine render targets, and removeSeat
 * unbinds and frees them. updateLiveID tears down through removeListeners and then
 * releaseResources before switching live, and subscribes again only while the view is in a window.
 */
package livecore

import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import io.trtc.tuikit.atomicxcore.api.live.BattleEndedReason
import io.trtc.tuikit.atomicxcore.api.live.BattleInfo
import io.trtc.tuikit.atomicxcore.api.live.BattleStore
import io.trtc.tuikit.atomicxcore.api.live.LiveListStore
import io.trtc.tuikit.atomicxcore.api.live.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.live.SeatInfo
import io.trtc.tuikit.atomicxcore.api.live.SeatUserInfo
import io.trtc.tuikit.atomicxcore.api.view.CoreViewType
import io.trtc.tuikit.atomicxcore.api.view.LiveCoreView
import io.trtc.tuikit.atomicxcore.api.view.ViewLayer
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import io.trtc.tuikit.atomicxcore.impl.view.TUIVideoView
import io.trtc.tuikit.atomicxcore.impl.view.live.layer.BackgroundSeatView
import io.trtc.tuikit.atomicxcore.impl.view.live.layer.TemplateView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import livelayer.BattleWidgetsLayer
import livelayer.ForegroundSeatView
import livelayer.MixStreamLayer

/**
 * What a LiveCoreView does. It stacks its layers (background widgets, mixed stream, one video per
 * seat, foreground widgets, battle widgets) and, while attached to a live, follows the live seat
 * store's seats and canvas: each seated user gets a background seat view (with the
 * VideoViewAdapter's co-guest or co-host view for the background), a video view that is the
 * engine's render target for that user, and a foreground seat view (with the adapter's view for
 * the foreground), each laid over the user's seat by its layer's TemplateView. A battle puts the
 * adapter's battle views on top.
 */
object LiveCoreViewHelper {
    /**
     * Engine call that binds a user's video: layoutSeats sends a view's pointer, and removeSeat
     * sends "0" just before releasing that pointer.
     */
    private const val SET_RENDER_VIEW_API = "LiveCoreView.setRenderView"

    /** The video views handed to the engine, with their pointers. */
    private val pointers = HashMap<TUIVideoView, Long>()

    /**
     * Shorthand getters over the view's own accessors; the layer getters return the layers
     * initLayers set, so they are only usable after it has run.
     */
    private val LiveCoreView.liveID get() = `getLiveID$atomicengine_release`()
    private val LiveCoreView.backgroundLayer get() = `getLayoutBackgroundWidgetsLayer$atomicengine_release`()
    private val LiveCoreView.multiStreamLayer get() = `getLayoutMultiStreamLayer$atomicengine_release`()
    private val LiveCoreView.foregroundLayer get() = `getLayoutForegroundWidgetsLayer$atomicengine_release`()
    private val LiveCoreView.battleLayer get() = `getLayoutBattleWidgetsLayerLayer$atomicengine_release`()

    /**
     * Only the view type is recorded; attrs is not read.
     */
    @JvmStatic
    fun initView(view: LiveCoreView, attrs: AttributeSet?, viewType: CoreViewType) {
        view.`setViewType$atomicengine_release`(viewType)
    }

    @JvmStatic
    fun initLayers(view: LiveCoreView) {
        val context = view.context
        view.`setLayoutBackgroundWidgetsLayer$atomicengine_release`(TemplateView(context, view.liveID))
        view.`setLayoutMixStreamLayer$atomicengine_release`(MixStreamLayer(context))
        view.`setLayoutMultiStreamLayer$atomicengine_release`(TemplateView(context, view.liveID))
        view.`setLayoutForegroundWidgetsLayer$atomicengine_release`(TemplateView(context, view.liveID))
        view.`setLayoutBattleWidgetsLayerLayer$atomicengine_release`(BattleWidgetsLayer(context))
        // The list order is the stacking order: each layer's elevation is the baseline times its
        // index, so with a baseline of 2 the background layer sits at 0 and the battle layer at 8.
        listOf(view.backgroundLayer, view.`getLayoutMixStreamLayer$atomicengine_release`(), view.multiStreamLayer, view.foregroundLayer, view.battleLayer)
            .forEachIndexed { i, layer ->
                layer.elevation = view.`getElevationBaseline$atomicengine_release`() * i
                // Every layer fills the whole view, so the TemplateViews place seat views across
                // the view's full area.
                view.addView(layer, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
            }
    }

    /** Follows the live's seats and hears the live's end and its battles. */
    @JvmStatic
    fun handleAttachedToWindow(view: LiveCoreView) {
        val liveID = view.liveID
        // A non-null job means the collection is already running, so a repeated attach without
        // removeListeners starts no duplicate; an empty liveID, as LiveListListenerImpl sets,
        // subscribes to nothing.
        if (liveID.isEmpty() || view.`getSubscribeStateBeforeEnterRoomJob$atomicengine_release`() != null) return
        val state = LiveSeatStore.create(liveID).liveSeatState
        // Runs on the main dispatcher because layoutSeats adds and removes views; combine emits a
        // fresh SeatLayout once both state flows have a value and again whenever either changes.
        view.`setSubscribeStateBeforeEnterRoomJob$atomicengine_release`(CoroutineScope(Dispatchers.Main).launch {
            combine(state.seatList, state.canvas) { seats, canvas -> SeatLayout(canvas, seats) }.collect { layoutSeats(view, it) }
        })
        // Each listener is stored on the view so that removeListeners can remove exactly this
        // instance later.
        val liveListener = LiveListListenerImpl(view)
        view.`setLiveListListenerImpl$atomicengine_release`(liveListener)
        LiveListStore.shared().addLiveListListener(liveListener)
        val battleListener = view.BattleListenerImpl()
        view.`setBattleListenerImpl$atomicengine_release`(battleListener)
        BattleStore.create(liveID).addBattleListener(battleListener)
    }

    @JvmStatic
    fun removeListeners(view: LiveCoreView) {
        // Every field is nulled after being released so that the guard in handleAttachedToWindow
        // lets a later attach subscribe again. The battle listener is removed from the store of
        // the current liveID, so this must run before the ID changes.
        view.`getSubscribeStateBeforeEnterRoomJob$atomicengine_release`()?.cancel()
        view.`setSubscribeStateBeforeEnterRoomJob$atomicengine_release`(null)
        view.`getLiveListListenerImpl$atomicengine_release`()?.let { LiveListStore.shared().removeLiveListListener(it) }
        view.`setLiveListListenerImpl$atomicengine_release`(null)
        view.`getBattleListenerImpl$atomicengine_release`()?.let { BattleStore.create(view.liveID).removeBattleListener(it) }
        view.`setBattleListenerImpl$atomicengine_release`(null)
    }

    /** Takes every seat view down and hands the video views back from the engine. */
    @JvmStatic
    fun releaseResources(view: LiveCoreView) {
        // The keys are copied first because removeSeat removes entries from this same map while
        // the loop runs.
        view.`getTuiVideoViewMap$atomicengine_release`().keys.toList().forEach { removeSeat(view, it) }
        clearBattle(view)
        listOf(view.backgroundLayer, view.multiStreamLayer, view.foregroundLayer).forEach { it.template = null }
        // With no last layout, a battle that starts after release finds no seats and places no
        // battle views.
        view.`setLastSeatLayout$atomicengine_release`(null)
    }

    @JvmStatic
    fun handleMeasured(view: LiveCoreView, width: Int, height: Int) {
        // Stores the measured size on the view.
        view.`setViewWidth$atomicengine_release`(width)
        view.`setViewHeight$atomicengine_release`(height)
    }

    @JvmStatic
    fun updateLiveID(view: LiveCoreView, liveID: String) {
        // Setting the same live again is a no-op and keeps the current views and bindings.
        if (liveID == view.liveID) return
        // The order matters: listeners go first while liveID still names the old live, then the
        // seat views are freed and their unbind calls carry the old liveID, and only then is the
        // new ID set.
        removeListeners(view)
        releaseResources(view)
        view.`setLiveID$atomicengine_release`(liveID)
        // A detached view subscribes at its next attach instead.
        if (view.isAttachedToWindow) handleAttachedToWindow(view)
    }

    /** The adapter's container view on the battle layer, and its battle view over each battling user's seat. */
    @JvmStatic
    fun handleBattleStarted(view: LiveCoreView, battleInfo: BattleInfo, inviter: SeatUserInfo, invitees: List<SeatUserInfo>) {
        // Any earlier battle is cleared first so that a repeated start does not stack views; this
        // clearing still happens when there is no adapter.
        clearBattle(view)
        val adapter = view.`getVideoViewAdapter$atomicengine_release`() ?: return
        adapter.createBattleContainerView()?.let { view.battleLayer.addView(it) }
        // Uses the layout layoutSeats stored last; before the first layout, or after release, the
        // list is empty and no battle views are made.
        val seats = view.`getLastSeatLayout$atomicengine_release`()?.seatList().orEmpty()
        for (user in listOf(inviter) + invitees) {
            // Unseated users are skipped: with a seated inviter and two invitees of whom one is
            // seated, two battle views are made.
            val seat = seats.firstOrNull { it.userInfo.userID == user.userID } ?: continue
            adapter.createBattleView(seat)?.let {
                // Each battle view goes on the foreground layer, tagged with its seat like that
                // layer's seat views, and is also kept in seatViews so that clearBattle can find
                // it.
                it.tag = seat
                view.foregroundLayer.addView(it)
                view.battleLayer.seatViews += it
            }
        }
    }

    /**
     * Every end clears the battle, whatever its info or reason.
     */
    @JvmStatic
    fun handleBattleEnded(view: LiveCoreView, battleInfo: BattleInfo, reason: BattleEndedReason?) = clearBattle(view)

    /** {"api": ..., "params": {...}} straight to the engine. */
    @JvmStatic
    fun callExperimentalAPI(jsonStr: String) {
        // Unparsable JSON or a missing or non-string "api" does nothing; params that are not a map
        // become an empty map, so {"api":"x"} invokes "x" with {}.
        val dict = EngineBridge.parseJSON(jsonStr) ?: return
        val api = dict["api"] as? String ?: return
        @Suppress("UNCHECKED_CAST")
        EngineBridge.invoke(api, dict["params"] as? Map<String, Any?> ?: emptyMap())
    }

    private fun clearBattle(view: LiveCoreView) {
        // The container views are children of the battle layer, but the seat battle views sit on
        // the foreground layer, so each is removed from its own parent.
        view.battleLayer.removeAllViews()
        view.battleLayer.seatViews.forEach { (it.parent as? ViewGroup)?.removeView(it) }
        view.battleLayer.seatViews.clear()
    }

    /** One set of seat views per seated user; views of users who left go. */
    private fun layoutSeats(view: LiveCoreView, layout: SeatLayout) {
        // Stored first so that a battle starting later uses the newest seats.
        view.`setLastSeatLayout$atomicengine_release`(layout)
        // Seats with an empty userID are left out, and when two seats share a userID the later one
        // wins; users who have a video view but are no longer seated lose all three of their
        // views.
        val seated = layout.seatList().filter { it.userInfo.userID.isNotEmpty() }.associateBy { it.userInfo.userID }
        (view.`getTuiVideoViewMap$atomicengine_release`().keys - seated.keys).forEach { removeSeat(view, it) }
        val context = view.context
        for ((userID, seat) in seated) {
            // getOrPut makes views only for newly seated users, and existing ones just take the
            // new seat. Co-host or co-guest is decided once, when the background view is made.
            view.`getBackgroundViewMap$atomicengine_release`().getOrPut(userID) {
                BackgroundSeatView(context, view.liveID, seat).also { seatView ->
                    adapterView(view, seat, ViewLayer.BACKGROUND)?.let {
                        if (isCoHost(view, seat)) seatView.addCoHostView(it, seat) else seatView.addCoGuestView(it, seat)
                    }
                    view.backgroundLayer.addView(seatView)
                }
            }.apply { seatInfo = seat; tag = seat; updateVisibility() }
            view.`getTuiVideoViewMap$atomicengine_release`().getOrPut(userID) {
                TUIVideoView(context).also {
                    view.multiStreamLayer.addView(it)
                    // The pointer is kept so that removeSeat can unbind and release it; the engine
                    // receives it as a decimal string.
                    val pointer = EngineBridge.nativeViewToPointer(it)
                    pointers[it] = pointer
                    EngineBridge.invoke(SET_RENDER_VIEW_API, mapOf("liveID" to view.liveID, "userID" to userID, "view" to pointer.toString()), view.liveID)
                }
            }.tag = seat
            view.`getForegroundViewMap$atomicengine_release`().getOrPut(userID) {
                ForegroundSeatView(context).also { seatView ->
                    adapterView(view, seat, ViewLayer.FOREGROUND)?.let { seatView.addView(it) }
                    view.foregroundLayer.addView(seatView)
                }
            }.tag = seat
        }
        // Templates are set only after every view exists, and requestLayout makes each
        // TemplateView place its views by the new layout.
        listOf(view.backgroundLayer, view.multiStreamLayer, view.foregroundLayer).forEach {
            it.template = layout
            it.requestLayout()
        }
    }

    private fun removeSeat(view: LiveCoreView, userID: String) {
        view.`getBackgroundViewMap$atomicengine_release`().remove(userID)?.let { view.backgroundLayer.removeView(it) }
        view.`getForegroundViewMap$atomicengine_release`().remove(userID)?.let { view.foregroundLayer.removeView(it) }
        // With no video view for the user, there is nothing to unbind.
        val video = view.`getTuiVideoViewMap$atomicengine_release`().remove(userID) ?: return
        view.multiStreamLayer.removeView(video)
        // Only pointers made by layoutSeats are released, and the engine is unbound from the view
        // before its pointer is freed.
        val pointer = pointers.remove(video) ?: return
        EngineBridge.invoke(SET_RENDER_VIEW_API, mapOf("liveID" to view.liveID, "userID" to userID, "view" to "0"), view.liveID)
        EngineBridge.nativeReleaseViewPointer(pointer)
    }

    /** A user whose seat belongs to another live is a connected co-host. */
    private fun isCoHost(view: LiveCoreView, seat: SeatInfo) = seat.userInfo.liveID.isNotEmpty() && seat.userInfo.liveID != view.liveID

    /**
     * Without an adapter, the seat views stay empty. For example, on live A a seat whose user has
     * liveID B is treated as a co-host, while liveID "" or A is treated as a co-guest.
     */
    private fun adapterView(view: LiveCoreView, seat: SeatInfo, layer: ViewLayer): View? {
        val adapter = view.`getVideoViewAdapter$atomicengine_release`() ?: return null
        return if (isCoHost(view, seat)) adapter.createCoHostView(seat, layer) else adapter.createCoGuestView(seat, layer)
    }
}
