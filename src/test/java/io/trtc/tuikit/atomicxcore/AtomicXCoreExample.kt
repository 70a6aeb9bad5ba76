package io.trtc.tuikit.atomicxcore

import android.os.Looper
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.conversation.ConversationGroupStore
import io.trtc.tuikit.atomicxcore.api.device.AudioRoute
import io.trtc.tuikit.atomicxcore.api.device.DeviceStore
import io.trtc.tuikit.atomicxcore.api.device.MirrorType
import io.trtc.tuikit.atomicxcore.api.device.VideoQuality
import io.trtc.tuikit.atomicxcore.api.contact.ContactStore
import io.trtc.tuikit.atomicxcore.api.group.CreateGroupCompletionHandler
import io.trtc.tuikit.atomicxcore.api.group.GroupCreateParams
import io.trtc.tuikit.atomicxcore.api.group.GroupMemberStore
import io.trtc.tuikit.atomicxcore.api.group.GroupStore
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.api.login.UserProfile
import io.trtc.tuikit.atomicxcore.api.message.MessageInputStore
import io.trtc.tuikit.atomicxcore.api.message.MessageListStore
import io.trtc.tuikit.atomicxcore.api.message.SendMessagePayload.TextSendMessagePayload
import io.trtc.tuikit.atomicxcore.api.search.SearchStore
import io.trtc.tuikit.atomicxcore.api.view.CameraView
import io.trtc.tuikit.atomicxcore.hybridapi.api.MessageInputAPI
import kotlinx.coroutines.flow.StateFlow
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pb0.ApiRequest
import java.io.File

/**
 * The atomicxcore example (README): plays the calls of the input file (-Datomicx.input) on the
 * stores, under Robolectric, and prints each completion and each state change.
 */
@RunWith(RobolectricTestRunner::class)
class AtomicXCoreExample {

    private fun handler(call: String) = object : CompletionHandler {
        override fun onSuccess() = println("  $call: completed")
        override fun onFailure(code: Int, desc: String) = println("  $call: failed $code $desc")
    }

    /** Each StateFlow field of a store state, by name. */
    private fun snapshot(state: Any) = state.javaClass.declaredFields
        .filter { StateFlow::class.java.isAssignableFrom(it.type) }
        .associate { it.isAccessible = true; it.name to (it.get(state) as StateFlow<*>).value }

    @Test
    fun run() {
        val device = DeviceStore.shared()
        val login = LoginStore.shared
        val contact = ContactStore.shared
        val group = GroupStore.shared
        val folders = ConversationGroupStore.shared
        val hybrid = MessageInputAPI(RuntimeEnvironment.getApplication())
        val states = mapOf("device" to device.deviceState, "login" to login.loginState, "contact" to contact.state, "group" to group.state,
            "conversationGroup" to folders.state)
        for (line in File(System.getProperty("atomicx.input", "examples/atomicxcore.txt")).readLines()) {
            if (line.isBlank() || line.startsWith("#")) continue
            val (store, method) = line.trim().split(" ")
            val arg = line.trim().split(" ").getOrNull(2) ?: ""
            println("$store.$method $arg")
            val before = states.mapValues { snapshot(it.value) }
            when ("$store.$method") {
                "device.openLocalCamera" -> device.openLocalCamera(arg != "back", handler(method))
                "device.closeLocalCamera" -> device.closeLocalCamera()
                "device.openLocalMicrophone" -> device.openLocalMicrophone(handler(method))
                "device.closeLocalMicrophone" -> device.closeLocalMicrophone()
                "device.switchCamera" -> device.switchCamera(arg != "back")
                "device.switchMirror" -> device.switchMirror(MirrorType.valueOf(arg))
                "device.updateVideoQuality" -> device.updateVideoQuality(VideoQuality.valueOf(arg))
                "device.setAudioRoute" -> device.setAudioRoute(AudioRoute.valueOf(arg))
                "device.setCaptureVolume" -> device.setCaptureVolume(arg.toInt())
                "device.setOutputVolume" -> device.setOutputVolume(arg.toInt())
                "device.startScreenShare" -> device.startScreenShare()
                "device.stopScreenShare" -> device.stopScreenShare()
                "device.startCameraTest" -> device.startCameraTest(CameraView(RuntimeEnvironment.getApplication()), handler(method))
                "login.login" -> login.login(RuntimeEnvironment.getApplication(), 1400000001, arg, "sig-$arg", handler(method))
                "login.setSelfInfo" -> login.setSelfInfo(UserProfile(login.loginState.loginUserInfo.value?.userID ?: "", nickname = arg), handler(method))
                "login.logout" -> login.logout(handler(method))
                "contact.addFriend" -> contact.addFriend(arg, completion = handler(method))
                "contact.loadFriendApplications" -> contact.loadFriendApplications(handler(method))
                "contact.acceptFriendApplication" -> contact.acceptFriendApplication(contact.state.friendApplicationList.value.first { it.userID == arg }, handler(method))
                "contact.addToBlacklist" -> contact.addToBlacklist(arg, handler(method))
                "group.createGroup" -> group.createGroup(GroupCreateParams(groupName = arg), object : CreateGroupCompletionHandler {
                    override fun onSuccess(groupID: String) = println("  createGroup: completed $groupID")
                    override fun onFailure(code: Int, desc: String) = println("  createGroup: failed $code $desc")
                })
                "group.joinGroup" -> group.joinGroup(arg, completion = handler(method))
                "group.loadJoinedGroups" -> group.loadJoinedGroups(handler(method))
                "group.loadMembers" -> GroupMemberStore.create(arg).run {
                    loadMembers(completion = handler(method))
                    shadowOf(Looper.getMainLooper()).idle()
                    state.memberList.value.forEach { println("  member ${it.userID} ${it.role}") }
                }
                "conversationGroup.createGroup" -> folders.createGroup(arg.substringBefore(":"), arg.substringAfter(":").split(","), handler(method))
                "message.send" -> MessageInputStore.create(arg.substringBefore(":"))
                    .sendMessage(TextSendMessagePayload(arg.substringAfter(":")), completion = handler(method))
                "message.load" -> MessageListStore.create(arg).run {
                    loadMessages(completion = handler(method))
                    shadowOf(Looper.getMainLooper()).idle()
                    state.messageList.value.forEach { println("  message ${it.msgID} from ${it.sender.userID}: ${it.messagePayload}") }
                }
                "search.search" -> SearchStore.create().run {
                    search(arg.split(","), completion = handler(method))
                    shadowOf(Looper.getMainLooper()).idle()
                    println("  groups ${state.groupList.value.map { it.groupName }}, friends ${state.friendList.value.map { it.userID }}")
                    state.messageResults.value.forEach { println("  ${it.messageCount} message(s) in ${it.conversationID}") }
                }
                "hybrid.sendMessage" -> line.trim().split(" ", limit = 4).let { (_, _, conversationID, json) ->
                    val params = com.google.gson.Gson().fromJson<Map<String, Any?>>(json, Map::class.java)
                    hybrid.handle(MessageInputStore.create(conversationID), ApiRequest(method, params)) { println("  answer $it") }
                    repeat(100) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
                }
                else -> println("  unknown call")
            }
            shadowOf(Looper.getMainLooper()).idle()
            for ((owner, state) in states) snapshot(state).forEach { (name, value) ->
                if (before[owner]!![name] != value) println("  $owner state $name: ${before[owner]!![name]} -> $value")
            }
        }
    }
}
