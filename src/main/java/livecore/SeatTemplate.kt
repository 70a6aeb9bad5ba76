package livecore

import io.trtc.tuikit.atomicxcore.api.live.LiveCanvas
import io.trtc.tuikit.atomicxcore.api.live.SeatInfo

/**
 * What a TemplateView places its seat views by: the live's canvas and the seats' regions on it.
 */
interface SeatTemplate {
    fun canvas(): LiveCanvas

    fun seatList(): List<SeatInfo>?
}
