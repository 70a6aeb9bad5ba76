package livecore

import io.trtc.tuikit.atomicxcore.api.live.LiveCanvas
import io.trtc.tuikit.atomicxcore.api.live.SeatInfo

/**
 * A live's seats on its canvas, as the live seat store last reported them; a LiveCoreView's seat
 * layers are laid out by it.
 */
class SeatLayout(private val canvas: LiveCanvas, private val seatList: List<SeatInfo>) : SeatTemplate {
    override fun canvas(): LiveCanvas = canvas

    override fun seatList(): List<SeatInfo> = seatList
}
