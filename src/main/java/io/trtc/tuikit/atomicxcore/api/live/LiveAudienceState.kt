/*
 * Groups the live audience list, audience count, admin list and message-banned users as StateFlows
 * for observers to collect.
 */
package io.trtc.tuikit.atomicxcore.api.live

import kotlinx.coroutines.flow.StateFlow

data class LiveAudienceState(
    val audienceList: StateFlow<List<LiveUserInfo>>,
    val audienceCount: StateFlow<Int>,
    val adminList: StateFlow<List<LiveUserInfo>>,
    val messageBannedUserList: StateFlow<List<LiveUserInfo>>
)
