/*
 * Checks the hybrid MessageInputAPI bridge. A named ApiRequest goes to handle() with a
 * MessageInputStore, and the API answers through a callback with a JSON string holding the api
 * name and a code. Sent messages are read back through a MessageListStore created for the same
 * conversation id, so the two stores must share that id. A small ContentProvider serves a content
 * URI to show that media is copied into the external cache before sending, and one case
 * round-trips group tips through the shared Gson.
 */
package io.trtc.tuikit.atomicxcore

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.os.Looper
import io.trtc.tuikit.atomicxcore.api.group.GroupMember
import io.trtc.tuikit.atomicxcore.api.group.GroupMemberRole
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.api.message.GroupTipsInfo
import io.trtc.tuikit.atomicxcore.api.message.ImageMessagePayload
import io.trtc.tuikit.atomicxcore.api.message.MessageInputStore
import io.trtc.tuikit.atomicxcore.api.message.MessageListStore
import io.trtc.tuikit.atomicxcore.api.message.TextMessagePayload
import io.trtc.tuikit.atomicxcore.hybridapi.api.MessageInputAPI
import json.GsonProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pb0.ApiRequest
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MessageInputAPITest {
    private val context = RuntimeEnvironment.getApplication()
    private val api = MessageInputAPI(context)

    /** Hands the request to the API and waits (the main looper running) for its answer. */
    private fun answer(store: MessageInputStore, request: ApiRequest): String {
        var answer: String? = null
        api.handle(store, request) { answer = it }
        // Polls up to 200 times, idling the main looper and sleeping 10 ms between tries, so the
        // answer may arrive from another thread for about two seconds. Past that it returns "no
        // answer", which fails the equality assertions instead of hanging.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // The return inside let leaves answer() itself, ending the repeat loop as soon as the
            // callback has fired.
            answer?.let { return it }
            Thread.sleep(10)
        }
        return "no answer"
    }

    /**
     * Wraps a payload map as the "payload" parameter of a sendMessage request; the tests pair
     * "type" with "text" or "image" and the matching field.
     */
    private fun send(payload: Map<String, Any?>) = ApiRequest("sendMessage", mapOf("payload" to payload))

    @Test
    fun aTextRequestIsSentAndAnswered() {
        LoginStore.shared.login(context, 1, "sam", "sig", null)
        // The list store for c2c_tina is created before the send and read after it; its last entry
        // is expected to be the message just sent.
        val list = MessageListStore.create("c2c_tina")
        val answer = answer(MessageInputStore.create("c2c_tina"), send(mapOf("type" to "text", "text" to "hello")))
        assertEquals("""{"api":"sendMessage","code":0}""", answer)
        assertEquals("hello", (list.state.messageList.value.last().messagePayload as TextMessagePayload).text)
    }

    @Test
    fun anOptionThatIsNotJsonStillSendsAndAnswers() {
        LoginStore.shared.login(context, 1, "sam", "sig", null)
        // The option sits next to the payload as a plain string, not a JSON object.
        val request = ApiRequest("sendMessage", mapOf("payload" to mapOf("type" to "text", "text" to "hi"), "option" to "none"))
        assertEquals("""{"api":"sendMessage","code":0}""", answer(MessageInputStore.create("c2c_tina"), request))
    }

    @Test
    fun anUnknownApiIsAnswered6017() {
        // An api name the input API does not handle gets code 6017 and a message naming both the
        // api and MessageInput.
        assertEquals("""{"api":"recall","code":6017,"message":"Unknown api: recall in MessageInput"}""",
            answer(MessageInputStore.create("c2c_tina"), ApiRequest("recall")))
    }

    @Test
    fun aContentUriImageIsCopiedIntoTheCacheBeforeItIsSent() {
        LoginStore.shared.login(context, 1, "uma", "sig", null)
        Robolectric.buildContentProvider(Pictures::class.java).create("pictures")
        val uri = Uri.parse("content://pictures/1")
        val list = MessageListStore.create("c2c_vic")
        val answer = answer(MessageInputStore.create("c2c_vic"), send(mapOf("type" to "image", "imagePath" to uri.toString())))
        assertEquals("""{"api":"sendMessage","code":0}""", answer)
        // The payload path points at a copy, not the URI. The copy must sit in
        // externalCacheDir/hybrid_media, carry the "jpg" extension and hold the provider's bytes
        // "picture".
        val cached = File((list.state.messageList.value.last().messagePayload as ImageMessagePayload).originalImagePath!!)
        assertEquals(listOf(File(context.externalCacheDir, "hybrid_media").canonicalPath, "jpg", "picture"),
            listOf(cached.parentFile!!.canonicalPath, cached.extension, cached.readText()))
    }

    /** A gallery app's provider: one picture, named photo.jpg. */
    class Pictures : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns one row holding only the display name, whatever projection, selection or sort is
         * asked for.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("photo.jpg")) }
        override fun getType(uri: Uri) = "image/jpeg"
        /**
         * Each open writes a fresh temp file containing "picture" and opens it read-only, so the
         * cached copy's content can be compared as text.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(
            File.createTempFile("picture", null).apply { writeText("picture") }, ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * Writes are not supported: insert gives null, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun groupTipsRoundTripThroughTheGsonProvider() {
        // Builds members whose nickname is the upper-cased id and whose role is ADMIN.
        val member = { id: String -> GroupMember(id, nickname = id.uppercase(), role = GroupMemberRole.ADMIN) }
        val tips: GroupTipsInfo = GroupTipsInfo.InviteToGroup(member("ann"), listOf(member("ben"), member("cy")))
        val gson = GsonProvider.getGson()
        // Serialising against the GroupTipsInfo base type and reading it back must restore the
        // InviteToGroup subtype with its inviter and both invitees; the comparison uses
        // GroupTipsInfo's equals.
        assertEquals(tips, gson.fromJson(gson.toJson(tips, GroupTipsInfo::class.java), GroupTipsInfo::class.java))
    }
}
