/*
 * Shows the call's participants as cells in a grid and keeps the grid in step with the call
 * store's participant list. A snapshot is loaded at construction, and the list is then collected
 * while the view is attached. Each list is filtered, ordered with the pinned ID first (otherwise
 * the local user), and diffed against the current cells, so existing views are reused and the rest
 * fade in or out. Clicking a cell toggles which participant is shown large; with two to four cells
 * it also moves that cell to the front.
 */
package io.trtc.tuikit.atomicxcore.impl.view.call.grid

import android.content.Context
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import io.trtc.tuikit.atomicxcore.api.call.CallParticipantStatus
import io.trtc.tuikit.atomicxcore.api.call.CallStore
import io.trtc.tuikit.atomicxcore.api.device.NetworkQuality
import io.trtc.tuikit.atomicxcore.api.view.VolumeLevel
import io.trtc.tuikit.atomicxcore.impl.common.Log
import io.trtc.tuikit.atomicxcore.impl.view.call.CallParticipantView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CallGridView(context: Context) : FrameLayout(context) {

    private val log = Log.getCallLog("CallGridView")
    /**
     * Set on attach and cancelled on detach, so the store is only collected while the view is in a
     * window.
     */
    private var collectJob: Job? = null

    companion object {
        const val ANIMATION_DURATION_MS = 250L
        const val HIGHLIGHT_DURATION_MS = 180L
    }

    /**
     * Live cells in display order. A leaving cell is dropped from here at once but stays a child
     * of the layout until its fade-out ends.
     */
    private val participantViews = arrayListOf<CallParticipantView>()
    /**
     * An empty string means no one is pinned or shown large; each is reset when its participant
     * leaves the list.
     */
    private var pinnedParticipantId = ""
    private var largeViewParticipantId = ""

    /**
     * Each of these four setters stores its value for cells created later and pushes it to the
     * existing cells right away.
     */
    var participantsAvatar = emptyMap<String, String>()
        set(value) {
            field = value
            participantViews.forEach { it.setParticipantsAvatar(value) }
        }
    var networkQualityIcons = emptyMap<NetworkQuality, String>()
        set(value) {
            field = value
            participantViews.forEach { it.setNetworkQualityIcons(value) }
        }
    var waitingAnimation = ""
        set(value) {
            field = value
            participantViews.forEach { it.setWaitingAnimation(value) }
        }

    var volumeLevelIcons = emptyMap<VolumeLevel, String>()
        set(value) {
            field = value
            participantViews.forEach { it.setVolumeLevelIcons(value) }
        }

    private val layout = CallGridLayout(context, null)

    init {
        addView(layout, FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // Loads a snapshot so the grid has cells before it is attached and starts collecting.
        loadInitialParticipants()
    }

    private fun loadInitialParticipants() {
        val observerState = CallStore.shared.observerState
        val allParticipants = observerState.allParticipants.value

        val participants = if (allParticipants.isNotEmpty()) {
            allParticipants.map { it.id to it.status }
        } else {
            // No participants yet: show the inviter and invitees as waiting
            val currentCall = observerState.activeCall.value
            val waitingIds = (listOf(currentCall.inviterId) + currentCall.inviteeIds)
                .filter { it.isNotEmpty() }
                .map { it to CallParticipantStatus.Waiting }
            waitingIds
        }

        val ids = filterParticipantIds(participants)
        updateParticipants(ids)
    }

    private fun filterParticipantIds(
        list: List<Pair<String, CallParticipantStatus>>,
    ): List<String> {
        val selfId = CallStore.shared.observerState.selfInfo.value.id

        val filteredIds = list
            .filter { it.second != CallParticipantStatus.None }
            .map { it.first }

        // Without a known local user or any remaining participant, the grid is emptied and both
        // selections are cleared.
        if (filteredIds.isEmpty() || selfId.isEmpty()) {
            pinnedParticipantId = ""
            largeViewParticipantId = ""
            return emptyList()
        }

        if (pinnedParticipantId.isNotEmpty() && pinnedParticipantId !in filteredIds) {
            pinnedParticipantId = ""
        }
        if (largeViewParticipantId.isNotEmpty() && largeViewParticipantId !in filteredIds) {
            largeViewParticipantId = ""
        }

        // The pinned participant goes first, otherwise the local user
        val orderedIds = when {
            pinnedParticipantId.isNotEmpty() ->
                listOf(pinnedParticipantId) + filteredIds.filter { it != pinnedParticipantId }
            selfId in filteredIds ->
                listOf(selfId) + filteredIds.filter { it != selfId }
            else ->
                filteredIds
        }

        // Whoever leads the list becomes pinned, so the local user is pinned by default and keeps
        // the front on later updates while present. Example: [(B, Waiting), (C, None), (self,
        // Waiting)] with no pin filters to [B, self], orders to [self, B], and self is then
        // pinned.
        pinnedParticipantId = orderedIds.firstOrNull() ?: ""
        return orderedIds
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach gets a new main-thread scope, and every emitted list goes through the same
        // filter and diff as the initial load.
        collectJob = CoroutineScope(Dispatchers.Main).launch {
            CallStore.shared.observerState.allParticipants.collect { participants ->
                val participantPairs = participants.map { it.id to it.status }
                val ids = filterParticipantIds(participantPairs)
                updateParticipants(ids)
            }
        }
    }

    override fun onDetachedFromWindow() {
        collectJob?.cancel()
        collectJob = null

        // Iterates backwards because children are removed inside the loop. Cells still fading out
        // are no longer in participantViews, so they are removed directly here rather than waiting
        // for their animation end action.
        for (i in layout.childCount - 1 downTo 0) {
            val child = layout.getChildAt(i)
            child.animate().cancel()
            if (child !in participantViews) {
                layout.removeView(child)
            }
        }
        layout.onGeometryChanged = null
        super.onDetachedFromWindow()
    }

    private fun updateParticipants(ids: List<String>) {
        val currentIds = participantViews.map { it.getParticipantId() }
        // The same IDs in the same order means there is nothing to do, so no transition is
        // started.
        if (currentIds == ids) return
        // Must run before any child or order change so the transition records the old bounds.
        beginLayoutTransition()

        val idsToRemove = participantViews
            .filter { it.getParticipantId() !in ids }
            .toList()
        val newParticipantViews = ArrayList<CallParticipantView>()
        // Existing cells are reused by ID, so only joining participants get a new view and a
        // fade-in.
        ids.forEach { id ->
            val existing = participantViews.find { it.getParticipantId() == id }
            if (existing != null) {
                newParticipantViews.add(existing)
            } else {
                log.d("add new participant=${id}")
                val tempView = createParticipantView(id)
                newParticipantViews.add(tempView)
                layout.addView(tempView, LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                animateParticipantIn(tempView)
            }
        }

        participantViews.clear()
        participantViews.addAll(newParticipantViews)

        for (view in idsToRemove) {
            log.d("remove participant=${view.getParticipantId()}")
            participantViews.remove(view)
            animateParticipantOut(view)
        }
        // Passes a copy rather than the live list.
        layout.setOrderedViews(ArrayList(participantViews))
        // Passing the current large ID as the previous one re-resolves its index after reordering
        // without triggering the highlight.
        updateLargeView(false, largeViewParticipantId)
    }

    private fun updateLargeView(animated: Boolean, previousLargeParticipantId: String? = null) {
        val largeViewIndex = participantViews.indexOfFirst {
            it.getParticipantId() == largeViewParticipantId
        }
        val oldIndex = layout.showLargeViewIndex

        // -99 means no participant is shown large
        if (animated && oldIndex != (if (largeViewIndex >= 0) largeViewIndex else -99)) {
            // Only an animated call whose large index actually changes starts a transition.
            beginLayoutTransition()
        }

        layout.setShowLargeViewIndex(if (largeViewIndex >= 0) largeViewIndex else -99)

        // The highlight plays only when someone is now large and differs from the previous one;
        // clearing the large view or re-applying the same participant does not highlight.
        if (largeViewIndex >= 0 &&
            previousLargeParticipantId != null &&
            previousLargeParticipantId != largeViewParticipantId) {
            focusParticipantAt(largeViewIndex)
        }
    }

    private fun createParticipantView(id: String): CallParticipantView {
        val view = CallParticipantView(context, id).apply {
            setGridCell(true)
            setShowAvatarWhenNoVideo(true, -1, -1, 0f)
            setParticipantsAvatar(this@CallGridView.participantsAvatar)
            setVolumeLevelIcons(this@CallGridView.volumeLevelIcons)
            setNetworkQualityIcons(this@CallGridView.networkQualityIcons)
            setWaitingAnimation(this@CallGridView.waitingAnimation)
            // The click captures the ID, not an index, because the cell can move within the order.
            setOnClickListener { promoteParticipant(id) }
        }
        return view
    }

    private fun promoteParticipant(participantId: String) {
        val index = participantViews.indexOfFirst { it.getParticipantId() == participantId }
        if (index < 0) {
            return
        }

        // Example: with cells [self, B, C], clicking C (index 2) pins C, makes it large and
        // reorders to [C, self, B]. Clicking self at index 0 while it is already large clears the
        // large view.
        val itemCount = participantViews.size
        val previousLargeId = largeViewParticipantId
        // Outside the 2 to 4 range, and for the first cell, a click only toggles the large
        // participant without reordering.
        when {
            // With 2 to 4 participants a clicked non-first cell is moved to the front
            itemCount in 2..4 -> when (index) {
                0 -> largeViewParticipantId =
                    if (previousLargeId == participantId) "" else participantId
                else -> {
                    pinnedParticipantId = participantId
                    largeViewParticipantId = participantId
                    beginLayoutTransition()
                    val targetView = participantViews.removeAt(index)
                    participantViews.add(0, targetView)
                    layout.setOrderedViews(ArrayList(participantViews))
                }
            }
            else -> largeViewParticipantId =
                if (previousLargeId == participantId) "" else participantId
        }
        // Passing the previous large ID lets updateLargeView highlight only a newly enlarged cell.
        updateLargeView(true, previousLargeId)
    }

    private fun beginLayoutTransition() {
        val transition = ChangeBounds().apply {
            duration = ANIMATION_DURATION_MS
        }
        TransitionManager.beginDelayedTransition(layout, transition)
    }

    private fun focusParticipantAt(index: Int) {
        val targetUserId = participantViews.getOrNull(index)?.getParticipantId() ?: return
        // Posted so the highlight starts after the pending layout pass. The cell is looked up
        // again by ID in case the list changed in the meantime.
        layout.post {
            highlightParticipant(targetUserId)
        }
    }

    private fun highlightParticipant(targetUserId: String) {
        val targetView = participantViews.firstOrNull {
            it.getParticipantId() == targetUserId
        } ?: return
        // Cancelling first stops an earlier highlight or fade from competing with this one. The
        // cell then eases from 88% scale and 60% opacity back to full.
        targetView.animate().cancel()
        targetView.scaleX = 0.88f
        targetView.scaleY = 0.88f
        targetView.alpha = 0.6f
        targetView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(HIGHLIGHT_DURATION_MS)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    private fun animateParticipantIn(view: View) {
        // Joining cells start invisible at half size and grow to full over 250 ms.
        view.alpha = 0f
        view.scaleX = 0.5f
        view.scaleY = 0.5f
        view.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(ANIMATION_DURATION_MS)
            .start()
    }

    private fun animateParticipantOut(view: View) {
        // The view is detached only when the fade-out ends, so it stays in the layout while it
        // shrinks.
        view.animate().cancel()
        view.animate()
            .alpha(0f)
            .scaleX(0.5f)
            .scaleY(0.5f)
            .setDuration(ANIMATION_DURATION_MS)
            .withEndAction {
                removeFromParent(view)
            }
            .start()
    }

    private fun removeFromParent(view: View) {
        // Checks the actual parent because the view may already have been removed, for example by
        // onDetachedFromWindow.
        val parent = view.parent as? ViewGroup
        parent?.removeView(view)
    }
}
