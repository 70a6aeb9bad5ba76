/*
 * Checks, under Robolectric, that RoomParticipantView chooses between the avatar and the video
 * surface. The choice depends on which stream type it shows and on whether that participant's
 * matching device is on. It also checks that the name label prefers the participant's nameCard
 * over the userName. The participant store is created first, then the view is put into a real
 * activity, and each step reads the views held by its inner RoomParticipantViewImpl.
 */
package participant

import android.app.Activity
import android.view.View
import io.trtc.tuikit.atomicxcore.api.device.DeviceStatus
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipant
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipantStore
import io.trtc.tuikit.atomicxcore.api.view.RoomParticipantView
import io.trtc.tuikit.atomicxcore.api.view.VideoStreamType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomParticipantViewTest {

    @Test
    fun theShownStreamDecidesBetweenVideoAndAvatar() {
        RoomParticipantStore.create("r1") // the room's store starts the engine, as joining a room does
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = RoomParticipantView(activity)
        activity.setContentView(view)
        // The test reads the avatar, video and name views through the view's first child, cast to
        // RoomParticipantViewImpl, so it breaks if another child comes first.
        val impl = view.getChildAt(0) as RoomParticipantViewImpl
        val sharing = RoomParticipant(userID = "u1", userName = "Ann", screenShareStatus = DeviceStatus.ON)

        // CAMERA stream while only screen sharing is on and no camera status is given: the avatar
        // shows and the video is kept INVISIBLE, not GONE.
        view.init(VideoStreamType.CAMERA, sharing)
        assertEquals(View.VISIBLE to View.INVISIBLE, impl.avatarView.visibility to impl.videoView.visibility)
        assertEquals("Ann", impl.nameView.text.toString())

        view.updateStreamType(VideoStreamType.SCREEN)
        // On the SCREEN stream with screen sharing on, the avatar is GONE and the video visible.
        assertEquals(View.GONE to View.VISIBLE, impl.avatarView.visibility to impl.videoView.visibility)

        // Turning screen sharing off on the shown SCREEN stream brings the avatar back, and the
        // nameCard "Host" replaces the userName "Ann" in the label.
        view.updateParticipant(sharing.copy(screenShareStatus = DeviceStatus.OFF, nameCard = "Host"))
        assertEquals(View.VISIBLE to View.INVISIBLE, impl.avatarView.visibility to impl.videoView.visibility)
        assertEquals("Host", impl.nameView.text.toString())
    }
}
