/*
 * Groups the observable call state as StateFlows, so collectors always see the latest active call,
 * recent calls, cursor, own and all participants, and string-keyed volume and network-quality
 * maps.
 */
package io.trtc.tuikit.atomicxcore.api.call

import io.trtc.tuikit.atomicxcore.api.device.NetworkQuality
import kotlinx.coroutines.flow.StateFlow

data class CallState(
    var activeCall: StateFlow<CallInfo>,
    var recentCalls: StateFlow<LinkedHashSet<CallInfo>>,
    var cursor: StateFlow<String>,
    var selfInfo: StateFlow<CallParticipantInfo>,
    var allParticipants: StateFlow<LinkedHashSet<CallParticipantInfo>>,
    var speakerVolumes: StateFlow<Map<String, Int>>,
    var networkQualities: StateFlow<Map<String, NetworkQuality>>,
)
