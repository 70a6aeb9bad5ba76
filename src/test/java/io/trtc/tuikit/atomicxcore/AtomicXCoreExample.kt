/*
 * Replays a script of store calls under Robolectric and prints each call's outcome together with
 * every state change it causes. Each input line names a store, a method and an optional argument,
 * and it is dispatched by the "store.method" key to the matching store call. Before a line runs,
 * every StateFlow field of the relevant store states is captured by reflection. After the main
 * looper has been drained, the same fields are read again and each one that changed is printed.
 * The variables liveID and roomID carry the current live and room from line to line, and they
 * decide which per-live and per-room stores are built and watched.
 */
package io.trtc.tuikit.atomicxcore

import android.os.Looper
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.conversation.ConversationGroupStore
import io.trtc.tuikit.atomicxcore.api.ListResultCompletionHandler
import io.trtc.tuikit.atomicxcore.api.ai.AITranscriberStore
import io.trtc.tuikit.atomicxcore.api.ai.SourceLanguage
import io.trtc.tuikit.atomicxcore.api.barrage.BarrageStore
import io.trtc.tuikit.atomicxcore.api.call.CallMediaType
import io.trtc.tuikit.atomicxcore.api.call.CallStore
import io.trtc.tuikit.atomicxcore.api.device.AudioMusicParam
import io.trtc.tuikit.atomicxcore.api.device.MusicStore
import io.trtc.tuikit.atomicxcore.api.gift.GiftStore
import io.trtc.tuikit.atomicxcore.api.live.*
import io.trtc.tuikit.atomicxcore.api.room.CreateRoomOptions
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipantStore
import io.trtc.tuikit.atomicxcore.api.room.RoomStore
import io.trtc.tuikit.atomicxcore.api.room.RoomType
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
import atomicengine.AtomicEngine
import io.trtc.tuikit.atomicxcore.impl.push.PushConfig
import io.trtc.tuikit.atomicxcore.impl.push.PushManager
import org.robolectric.shadows.ShadowBuild
import java.io.File

/**
 * The atomicxcore example (README): plays the calls of the input file (-Datomicx.input) on the
 * stores, under Robolectric, and prints each completion and each state change.
 */
@RunWith(RobolectricTestRunner::class)
class AtomicXCoreExample {

    /**
     * Each callback prints under the method name, so script output lines up with the input lines.
     */
    private fun handler(call: String) = object : CompletionHandler {
        override fun onSuccess() = println("  $call: completed")
        override fun onFailure(code: Int, desc: String) = println("  $call: failed $code $desc")
    }

    /**
     * On success it prints the live's ID and its owner's userID.
     */
    private fun liveHandler(call: String) = object : LiveInfoCompletionHandler {
        override fun onSuccess(liveInfo: LiveInfo) = println("  $call: completed, live ${liveInfo.liveID} by ${liveInfo.liveOwner.userID}")
        override fun onFailure(code: Int, message: String) = println("  $call: failed $code $message")
    }

    /**
     * Prints the returned list and drops nextCursor, so only the first page is shown.
     */
    private fun <T> listHandler(call: String) = object : ListResultCompletionHandler<T> {
        override fun onSuccess(list: List<T>, nextCursor: String) = println("  $call: completed $list")
        override fun onFailure(code: Int, desc: String) = println("  $call: failed $code $desc")
    }

    /** The state objects of the stores of the current live and room, by store name. */
    private fun states(liveID: String, roomID: String) = buildMap<String, Any> {
        // These stores are always watched; the per-live and per-room stores join only once an ID
        // is set.
        put("device", DeviceStore.shared().deviceState)
        put("login", LoginStore.shared.loginState)
        put("contact", ContactStore.shared.state)
        put("group", GroupStore.shared.state)
        put("conversationGroup", ConversationGroupStore.shared.state)
        put("call", CallStore.shared.observerState)
        // An empty liveID means no live is current, so no per-live store is created for it.
        if (liveID.isNotEmpty()) {
            put("seat", LiveSeatStore.create(liveID).liveSeatState)
            put("coguest", CoGuestStore.create(liveID).coGuestState)
            put("cohost", CoHostStore.create(liveID).coHostState)
            put("battle", BattleStore.create(liveID).battleState)
            put("audience", LiveAudienceStore.create(liveID).getLiveAudienceState())
            put("like", LikeStore.create(liveID).likeState)
            put("gift", GiftStore.create(liveID).giftState)
            put("barrage", BarrageStore.create(liveID).barrageState)
            put("summary", LiveSummaryStore.create(liveID).liveSummaryState)
            put("music", MusicStore.create(liveID).musicState)
        }
        if (roomID.isNotEmpty()) {
            put("participant", RoomParticipantStore.create(roomID).getState())
            put("transcriber", AITranscriberStore.create(roomID).transcriberState)
        }
    }

    /** Each StateFlow field of a store state, by name. */
    private fun snapshot(state: Any) = state.javaClass.declaredFields
        .filter { StateFlow::class.java.isAssignableFrom(it.type) }
        .associate { it.isAccessible = true; it.name to show((it.get(state) as StateFlow<*>).value) }

    /** Seats print as their user (or "-") at their region. */
    private fun show(value: Any?) = (value as? List<*>)?.map {
        // A seat with an empty userID at region (0, 0) prints as "-@0,0", so a change in seat
        // assignment shows up as a changed string. Values that are not lists pass through
        // unchanged.
        if (it is SeatInfo) "${it.userInfo.userID.ifEmpty { "-" }}@${it.region.x},${it.region.y}" else it
    } ?: value

    @Test
    fun run() {
        val device = DeviceStore.shared()
        val login = LoginStore.shared
        val contact = ContactStore.shared
        val group = GroupStore.shared
        val folders = ConversationGroupStore.shared
        val hybrid = MessageInputAPI(RuntimeEnvironment.getApplication())
        var liveID = ""
        var roomID = ""
        // The script path comes from the atomicx.input system property; without it,
        // examples/atomicxcore.txt is read relative to the working directory.
        for (line in File(System.getProperty("atomicx.input", "examples/atomicxcore.txt")).readLines()) {
            // Blank lines and lines starting with # are skipped.
            if (line.isBlank() || line.startsWith("#")) continue
            // Every line that runs needs at least a store token and a method token, or this
            // destructuring throws.
            val (store, method) = line.trim().split(" ")
            // With limit = 3, spaces in the argument are kept, so "barrage sendTextMessage hello
            // world" gives the argument "hello world".
            val arg = line.trim().split(" ", limit = 3).getOrNull(2) ?: ""
            println("$store.$method $arg")
            // Changes are shown for the stores of the live and room current before the line.
            val (live, room) = liveID to roomID
            // before maps each store name to its field values, which are compared after the call.
            val before = states(live, room).mapValues { snapshot(it.value) }
            // A key that matches no branch only prints "unknown call"; the snapshots are still
            // compared.
            when ("$store.$method") {
                "live.startLive" -> { liveID = arg; LiveListStore.shared().startLive(LiveInfo(liveID = arg, liveName = arg,
                    seatTemplate = SeatLayoutTemplate.Karaoke(4), liveOwner = LiveUserInfo("host-$arg", "Host of $arg")), liveHandler(method)) }
                "live.joinLive" -> { liveID = arg; LiveListStore.shared().joinLive(arg, liveHandler(method)) }
                "live.use" -> liveID = arg
                "seat.takeSeat" -> LiveSeatStore.create(liveID).takeSeat(arg.toInt(), handler(method))
                "seat.lockSeat" -> LiveSeatStore.create(liveID).lockSeat(arg.toInt(), handler(method))
                "seat.leaveSeat" -> LiveSeatStore.create(liveID).leaveSeat(handler(method))
                "seat.unmuteMicrophone" -> LiveSeatStore.create(liveID).unmuteMicrophone(handler(method))
                "coguest.applyForSeat" -> CoGuestStore.create(liveID).applyForSeat(arg.toInt(), 30, null, handler(method))
                "coguest.acceptApplication" -> CoGuestStore.create(liveID).acceptApplication(arg, handler(method))
                "cohost.getCoHostCandidates" -> CoHostStore.create(liveID).getCoHostCandidates(liveID, handler(method))
                "cohost.requestHostConnection" -> CoHostStore.create(liveID).requestHostConnection(arg,
                    CoHostLayoutTemplate.HOST_DYNAMIC_GRID, 30, "", handler(method))
                "cohost.acceptHostConnection" -> CoHostStore.create(liveID).acceptHostConnection(arg, handler(method))
                "battle.requestBattle" -> BattleStore.create(liveID).requestBattle(BattleConfig(duration = 300), mutableListOf(arg),
                    30, object : BattleRequestCallback {
                        override fun onSuccess(battleInfo: BattleInfo, resultMap: Map<String, Int>) =
                            println("  $method: completed ${battleInfo.battleID} $resultMap")
                        override fun onError(code: Int, message: String) = println("  $method: failed $code $message")
                    })
                "battle.exitBattle" -> BattleStore.create(liveID).let { it.exitBattle(it.battleState.currentBattleInfo.value?.battleID, handler(method)) }
                "audience.fetchAudienceList" -> LiveAudienceStore.create(liveID).fetchAudienceList(handler(method))
                "audience.setAdministrator" -> LiveAudienceStore.create(liveID).setAdministrator(arg, handler(method))
                "like.sendLike" -> LikeStore.create(liveID).sendLike(arg.toInt(), handler(method))
                "gift.sendGift" -> GiftStore.create(liveID).sendGift(arg.substringBefore(" "), arg.substringAfter(" ").toInt(), "", handler(method))
                "gift.setGiftEnabled" -> GiftStore.create(liveID).setGiftEnabled(arg.toBoolean(), handler(method))
                "barrage.sendTextMessage" -> BarrageStore.create(liveID).sendTextMessage(arg, null, handler(method))
                "barrage.setMessageDisable" -> BarrageStore.create(liveID).setMessageDisable(arg.toBoolean(), handler(method))
                "music.startPlay" -> MusicStore.create(liveID).startPlay(AudioMusicParam(path = arg), handler(method))
                "music.pausePlay" -> MusicStore.create(liveID).pausePlay()
                "music.seek" -> MusicStore.create(liveID).seek(arg.toInt())
                "music.stopPlay" -> MusicStore.create(liveID).stopPlay()
                "room.createAndJoinRoom" -> { roomID = arg; RoomStore.shared().createAndJoinRoom(arg, RoomType.STANDARD,
                    CreateRoomOptions(roomName = arg), handler(method)) }
                "participant.getParticipantList" -> RoomParticipantStore.create(roomID).getParticipantList("", listHandler(method))
                "participant.updateParticipantNameCard" -> RoomParticipantStore.create(roomID).updateParticipantNameCard(
                    arg.substringBefore(" "), arg.substringAfter(" "), handler(method))
                "transcriber.startTranscription" -> AITranscriberStore.create(roomID).startTranscription(SourceLanguage.valueOf(arg), callback = handler(method))
                "transcriber.stopTranscription" -> AITranscriberStore.create(roomID).stopTranscription(handler(method))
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
                "image.load" -> ExampleViews.image(arg)
                "view.live" -> ExampleViews.live(liveID)
                "view.livecore" -> ExampleViews.liveCore(liveID)
                "view.participants" -> ExampleViews.participants(roomID)
                "view.call" -> ExampleViews.call()
                "call.calls" -> CallStore.shared.calls(arg.split(","), CallMediaType.Audio, null, handler(method))
                "call.hangup" -> CallStore.shared.hangup(handler(method))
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
                    // Draining the looper lets the load's posted results reach the state before
                    // memberList is printed.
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
                "player.startPlay" -> AtomicPlayer().run {
                    startPlay(arg)
                    println("  player state playbackStatus: ${getState().playbackStatus.value}")
                    stopPlay()
                    println("  stopPlay: player state playbackStatus: ${getState().playbackStatus.value}")
                }
                "search.search" -> SearchStore.create().run {
                    search(arg.split(","), completion = handler(method))
                    // The looper is drained before the group, friend and message results are read.
                    shadowOf(Looper.getMainLooper()).idle()
                    println("  groups ${state.groupList.value.map { it.groupName }}, friends ${state.friendList.value.map { it.userID }}")
                    state.messageResults.value.forEach { println("  ${it.messageCount} message(s) in ${it.conversationID}") }
                }
                "push.startPushService" -> {
                    // The reported device maker is set from the argument before the service
                    // starts, so the service sees that maker.
                    ShadowBuild.setManufacturer(arg)
                    PushManager.shared.startPushService(RuntimeEnvironment.getApplication(),
                        PushConfig().apply { oppoAppKey = "key"; oppoAppSecret = "secret" })
                    shadowOf(Looper.getMainLooper()).idle()
                    // Prints the tokens the engine received, once the looper has run the posted
                    // work.
                    println("  tokens the engine got (hex, by maker): ${AtomicEngine.pushTokens}")
                }
                "view.camera" -> ExampleViews.camera()
                "hybrid.sendMessage" -> line.trim().split(" ", limit = 4).let { (_, _, conversationID, json) ->
                    val params = com.google.gson.Gson().fromJson<Map<String, Any?>>(json, Map::class.java)
                    hybrid.handle(MessageInputStore.create(conversationID), ApiRequest(method, params)) { println("  answer $it") }
                    // Gives work done off the main thread up to about one second (100 × 10 ms) to
                    // post its answer, draining the looper after each sleep.
                    repeat(100) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
                }
                else -> println("  unknown call")
            }
            // Drains what the call posted, so the second snapshot sees its state updates.
            shadowOf(Looper.getMainLooper()).idle()
            // The same live and room as before the call are used, so each store's new values are
            // compared with its own earlier values.
            states(live, room).forEach { (name, state) ->
                snapshot(state).forEach { (field, value) ->
                    val old = before[name]?.get(field)
                    // Only fields whose values differ by equals are printed, as "name state field:
                    // old -> new".
                    if (old != value) println("  $name state $field: $old -> $value")
                }
            }
        }
    }
}
