package live

import io.trtc.tuikit.atomicxcore.api.live.LiveSummaryData
import io.trtc.tuikit.atomicxcore.api.live.LiveSummaryState
import io.trtc.tuikit.atomicxcore.api.live.LiveSummaryStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The running figures of one live room (viewers, gifts, likes, messages, duration), as LiveSummaryModule reports them. */
class LiveSummaryStoreImpl(liveID: String) : LiveSummaryStore() {
    private val summaryData = MutableStateFlow(LiveSummaryData())

    override val liveSummaryState = LiveSummaryState(summaryData.asStateFlow())

    init {
        EngineModule("LiveSummaryModule", liveID).subscribe({ property, data ->
            if (property == "summaryData") data.read<LiveSummaryData>(property)?.let { summaryData.value = it }
        }, { _, _ -> })
    }
}
