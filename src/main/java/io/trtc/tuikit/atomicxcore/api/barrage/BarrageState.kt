/*
 * Exposes the message list and the disabled flag as read-only StateFlow values that observers can
 * collect.
 */
package io.trtc.tuikit.atomicxcore.api.barrage

import kotlinx.coroutines.flow.StateFlow

data class BarrageState(
    val messageList: StateFlow<List<Barrage>>,
    val isMessageDisable: StateFlow<Boolean>
)
