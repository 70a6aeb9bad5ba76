/*
 * Covers two engine bridge rules: a handler can unsubscribe itself while its event is being
 * dispatched without the other handlers losing that event, and JSON enum fields are read and
 * written by their numeric value.
 */
package io.trtc.tuikit.atomicxcore

import io.trtc.tuikit.atomicxcore.api.room.RoomInfo
import io.trtc.tuikit.atomicxcore.api.room.RoomStatus
import io.trtc.tuikit.atomicxcore.api.room.RoomType
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import io.trtc.tuikit.atomicxcore.engine.SubscriptionToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EngineBridgeTest {

    @Test
    fun aHandlerMayUnsubscribeWhileTheEventIsDispatched() {
        val seen = mutableListOf<String>()
        var first: SubscriptionToken? = null
        // The token is assigned before any event fires, so first!! is set when the handler runs;
        // event "1" reaches both handlers, "2" only the second, and "3" neither.
        first = EngineBridge.subscribe("Test.event") { _, data -> seen += "first $data"; EngineBridge.unsubscribe(first!!) }
        val second = EngineBridge.subscribe("Test.event") { _, data -> seen += "second $data" }
        EngineBridge.shared.onEvent("Test.event", "", "1")
        EngineBridge.shared.onEvent("Test.event", "", "2")
        EngineBridge.unsubscribe(second)
        EngineBridge.shared.onEvent("Test.event", "", "3")
        assertEquals(listOf("first 1", "second 1", "second 2"), seen)
    }

    @Test
    fun engineEnumsAreReadByTheirValueAndUnknownValuesGiveTheFirstConstant() {
        // roomStatus 9 matches no constant, so it falls back to the first, SCHEDULED; jsonString
        // writes WEBINAR back as 2.
        val room = EngineBridge.fromJson<RoomInfo>("""{"roomID":"r1","roomType":2,"roomStatus":9}""")!!
        assertEquals(RoomType.WEBINAR, room.roomType)
        assertEquals(RoomStatus.SCHEDULED, room.roomStatus)
        assertEquals("""{"roomType":2}""", EngineBridge.jsonString(mapOf("roomType" to RoomType.WEBINAR)))
    }
}
