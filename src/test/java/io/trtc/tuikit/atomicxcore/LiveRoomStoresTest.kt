/*
 * Runs the live-room, conference, call, player and pusher stores end to end through their public
 * entry points, signed in as ann before each test. Asynchronous calls report through named
 * completion handlers into one out list, so each expected out list fixes both the outcomes and the
 * order in which listeners and completions fire once the main looper is idled. Some state changes
 * are asserted before any idling, which pins them as taking effect at once. The last tests feed
 * events straight into the engine bridge and check the per-room store cache.
 */
package io.trtc.tuikit.atomicxcore

import android.os.Looper
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ListResultCompletionHandler
import io.trtc.tuikit.atomicxcore.api.ai.AITranscriberStore
import io.trtc.tuikit.atomicxcore.api.ai.SourceLanguage
import io.trtc.tuikit.atomicxcore.api.ai.TranslationLanguage
import io.trtc.tuikit.atomicxcore.api.barrage.BarrageStore
import io.trtc.tuikit.atomicxcore.api.call.CallEndReason
import io.trtc.tuikit.atomicxcore.api.call.CallListener
import io.trtc.tuikit.atomicxcore.api.call.CallMediaType
import io.trtc.tuikit.atomicxcore.api.call.CallStore
import io.trtc.tuikit.atomicxcore.api.device.AudioMusicParam
import io.trtc.tuikit.atomicxcore.api.device.MusicPlayStatus
import io.trtc.tuikit.atomicxcore.api.device.MusicStore
import io.trtc.tuikit.atomicxcore.api.gift.Gift
import io.trtc.tuikit.atomicxcore.api.gift.GiftListener
import io.trtc.tuikit.atomicxcore.api.gift.GiftStore
import io.trtc.tuikit.atomicxcore.api.live.*
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.api.room.CreateRoomOptions
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipant
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipantListener
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipantStore
import io.trtc.tuikit.atomicxcore.api.room.RoomStore
import io.trtc.tuikit.atomicxcore.api.room.RoomType
import io.trtc.tuikit.atomicxcore.api.room.RoomUser
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import io.trtc.tuikit.atomicxcore.impl.common.StoreFactory
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The live-room, conference and call stores, the player and the pusher, each as an app gets it, against the engine stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomStoresTest {
    /**
     * Collects listener events and completions as text in arrival order; each test gets a fresh
     * list.
     */
    private val out = mutableListOf<String>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Logs in every user with the same number and signature and, unlike the IM tests, does not
     * idle afterwards.
     */
    private fun loginAs(user: String) = LoginStore.shared.login(RuntimeEnvironment.getApplication(), 1, user, "sig", null)

    @Before
    fun login() = loginAs("ann")

    /**
     * Labels the outcome with the step name, so h("take2") records "take2 ok" or "take2 failed"
     * followed by the description.
     */
    private fun h(name: String) = object : CompletionHandler {
        override fun onSuccess() { out += "$name ok" }
        override fun onFailure(code: Int, desc: String) { out += "$name failed $desc" }
    }

    /**
     * Starts a live with four Karaoke seats and the given owner, ignoring the result; the seat
     * test expects that owner in seat 0.
     */
    private fun start(liveID: String, owner: String = "host") {
        LiveListStore.shared().startLive(LiveInfo(liveID = liveID, liveName = liveID, seatTemplate = SeatLayoutTemplate.Karaoke(4),
            liveOwner = LiveUserInfo(owner)), null)
        idle()
    }

    @Test
    fun liveListStartsUpdatesAndEndsALive() {
        val store = LiveListStore.shared()
        var started: LiveInfo? = null
        store.startLive(LiveInfo(liveID = "list1", liveName = "Hi", seatTemplate = SeatLayoutTemplate.Karaoke(6)), object : LiveInfoCompletionHandler {
            override fun onSuccess(liveInfo: LiveInfo) { started = liveInfo }
            override fun onFailure(code: Int, message: String) { out += message }
        })
        idle()
        // The returned LiveInfo keeps the requested six-seat Karaoke template.
        assertEquals(SeatLayoutTemplate.Karaoke(6), started!!.seatTemplate)
        // The LIVE_NAME flag names the field to change; the new name is then read back from the
        // current live.
        store.updateLiveInfo(LiveInfo(liveID = "list1", liveName = "Bye"), listOf(LiveInfo.ModifyFlag.LIVE_NAME), h("update"))
        idle()
        assertEquals("Bye", store.liveState.currentLive.value.liveName)
        store.endLive(null)
        idle()
        // After endLive the current live's ID is empty, not null.
        assertEquals("", store.liveState.currentLive.value.liveID)
    }

    @Test
    fun roomStoreCreatesAndEndsARoom() {
        val rooms = RoomStore.shared()
        rooms.createAndJoinRoom("room0", RoomType.STANDARD, CreateRoomOptions(roomName = "Team"), h("create"))
        idle()
        assertEquals("Team", rooms.state.currentRoom.value?.roomName)
        rooms.endRoom(h("end"))
        idle()
        // Ending the room clears currentRoom to null.
        assertNull(rooms.state.currentRoom.value)
    }

    @Test
    fun aSeatTakenAndTheAdminOpeningTheMicrophoneReachStateAndListener() {
        start("seat1")
        val seats = LiveSeatStore.create("seat1")
        seats.addLiveSeatEventListener(object : LiveSeatListener() {
            override fun onLocalMicrophoneOpenedByAdmin(policy: DeviceControlPolicy) { out += "opened $policy" }
        })
        seats.takeSeat(0, h("take0"))
        seats.takeSeat(2, h("take2"))
        // Ann opens her own microphone with UNLOCK_ONLY, and her seat listener hears it with that
        // same policy.
        seats.openRemoteMicrophone("ann", DeviceControlPolicy.UNLOCK_ONLY, h("open"))
        idle()
        // The listener event lands before the three completions; take0 fails because host already
        // sits in seat 0.
        assertEquals(listOf("opened UNLOCK_ONLY", "take0 failed seat 0 is taken", "take2 ok", "open ok"), out)
        // Four seats from Karaoke(4): host in 0, ann in 2, seats 1 and 3 empty.
        assertEquals(listOf("host", "", "ann", ""), seats.liveSeatState.seatList.value.map { it.userInfo.userID })
    }

    @Test
    fun aGuestApplicationAcceptedSeatsTheGuest() {
        start("guest1")
        val coGuest = CoGuestStore.create("guest1")
        coGuest.addHostListener(object : HostListener() {
            override fun onGuestApplicationReceived(guestUser: LiveUserInfo) { out += "applied ${guestUser.userID}" }
        })
        coGuest.addGuestListener(object : GuestListener() {
            override fun onGuestApplicationResponded(isAccept: Boolean, hostUser: LiveUserInfo) { out += "answered $isAccept ${hostUser.userID}" }
        })
        // Ann applies for seat 1 with a timeout of 30 and shows as an applicant at once, before
        // any idle.
        coGuest.applyForSeat(1, 30, null, h("apply"))
        assertEquals(listOf("ann"), coGuest.coGuestState.applicants.value.map { it.userID })
        coGuest.acceptApplication("ann", h("accept"))
        idle()
        // Both listener events come before the completions: the host hears ann apply, and ann
        // hears the host answer yes.
        assertEquals(listOf("applied ann", "answered true host", "apply ok", "accept ok"), out)
        assertEquals(listOf("host", "ann"), coGuest.coGuestState.connected.value.map { it.userID })
        // Acceptance moves ann from applicants into connected.
        assertTrue(coGuest.coGuestState.applicants.value.isEmpty())
    }

    @Test
    fun twoHostsConnectThenBattle() {
        start("ha", "hostA")
        start("hb", "hostB")
        val a = CoHostStore.create("ha")
        val b = CoHostStore.create("hb")
        b.addCoHostListener(object : CoHostListener() {
            override fun onCoHostRequestReceived(inviter: SeatUserInfo, extensionInfo: String) { out += "asked by ${inviter.userID}" }
        })
        // Host A asks host B with a timeout of 10; B's applicant is set before any idle, and
        // accepting makes A CONNECTED right away.
        a.requestHostConnection("hostB", CoHostLayoutTemplate.HOST_DYNAMIC_GRID, 10, "hi", h("request"))
        assertEquals("hostA", b.coHostState.applicant.value?.userID)
        b.acceptHostConnection("hostA", h("accept"))
        assertEquals(CoHostStatus.CONNECTED, a.coHostState.coHostStatus.value)
        // B's connected list puts itself first, then the host that asked.
        assertEquals(listOf("hostB", "hostA"), b.coHostState.connected.value.map { it.userID })

        val battle = BattleStore.create("ha")
        battle.addBattleListener(object : BattleListener() {
            override fun onBattleEnded(battleInfo: BattleInfo, reason: BattleEndedReason?) { out += "ended ${battleInfo.battleID} $reason" }
        })
        // A battle of duration 60 with host B and a timeout of 10; the result map starts B at 0.
        battle.requestBattle(BattleConfig(duration = 60), mutableListOf("hostB"), 10, object : BattleRequestCallback {
            override fun onSuccess(battleInfo: BattleInfo, resultMap: Map<String, Int>) { out += "battle $resultMap" }
            override fun onError(code: Int, message: String) { out += message }
        })
        idle()
        val id = battle.battleState.currentBattleInfo.value!!.battleID
        // A's exit, with no callback, ends the battle with ALL_MEMBER_EXIT and clears the current
        // battle.
        battle.exitBattle(id, null)
        idle()
        assertEquals(listOf("asked by hostA", "request ok", "accept ok", "battle {hostB=0}", "ended $id ALL_MEMBER_EXIT"), out)
        assertNull(battle.battleState.currentBattleInfo.value)
    }

    @Test
    fun audienceLikesGiftsAndBarrageReachTheirStores() {
        // The audience store is created before the live starts and still picks up the join, the
        // admin and the count.
        val audience = LiveAudienceStore.create("fan1")
        start("fan1")
        // Ann joins the live owned by host, making her the one audience member counted below.
        LiveListStore.shared().joinLive("fan1", null)
        audience.setAdministrator("ann", h("admin"))
        val like = LikeStore.create("fan1")
        like.addLikeListener(object : LikeListener() {
            override fun onReceiveLikesMessage(liveID: String, totalLikesReceived: Long, sender: LiveUserInfo) { out += "likes $totalLikesReceived" }
        })
        // sendLike and sendGift pass null, so only their listener events reach out.
        like.sendLike(2, null)
        val gift = GiftStore.create("fan1")
        gift.addGiftListener(object : GiftListener() {
            override fun onReceiveGiftWithReceiver(liveID: String, gift: Gift, count: Int, sender: LiveUserInfo, receiver: LiveUserInfo?) {
                out += "gift ${gift.giftID} x$count to ${receiver?.userID}"
            }
        })
        // Four roses; the listener reports host, the live's owner, as the receiver, and the
        // statistics total 4.
        gift.sendGift("rose", 4, "", null)
        val barrage = BarrageStore.create("fan1")
        barrage.sendTextMessage("hello", mapOf("k" to "v"), h("text"))
        idle()
        // Listener events arrive before completions: the likes, the gift, then admin and text.
        assertEquals(listOf("likes 2", "gift rose x4 to host", "admin ok", "text ok"), out)
        assertEquals(listOf("ann"), audience.getLiveAudienceState().adminList.value.map { it.userID })
        assertEquals(1, audience.getLiveAudienceState().audienceCount.value)
        assertEquals(2L, like.likeState.totalLikeCount.value)
        assertEquals(4L, gift.giftState.userGiftStatisticsList.value.single().totalGiftCount)
        assertEquals(listOf("hello"), barrage.barrageState.messageList.value.map { it.textContent })
    }

    @Test
    fun musicPlaysAndPauses() {
        val music = MusicStore.create("song1")
        music.startPlay(AudioMusicParam(path = "/a.mp3"), h("play"))
        // Paused before the start has been idled; the status still ends PAUSED and the URL stays
        // the given path.
        music.pausePlay()
        idle()
        assertEquals(listOf("play ok"), out)
        assertEquals("/a.mp3", music.musicState.playURL.value)
        assertEquals(MusicPlayStatus.PAUSED, music.musicState.playStatus.value)
    }

    @Test
    fun participantsOfARoomAreListedRenamedAndMadeAdmin() {
        val participants = RoomParticipantStore.create("conf1")
        // The participant store is created before the room and follows it once it is joined.
        RoomStore.shared().createAndJoinRoom("conf1", RoomType.STANDARD, CreateRoomOptions(roomName = "c"), null)
        participants.addRoomParticipantListener(object : RoomParticipantListener() {
            override fun onAdminSet(userInfo: RoomUser) { out += "admin ${userInfo.userID}" }
        })
        participants.updateParticipantNameCard("ann", "Me", h("card"))
        participants.setAdmin("ann", null)
        participants.getParticipantList("", object : ListResultCompletionHandler<RoomParticipant> {
            override fun onSuccess(list: List<RoomParticipant>, nextCursor: String) { out += list.map { it.nameCard }.toString() }
            override fun onFailure(code: Int, desc: String) { out += desc }
        })
        idle()
        // setAdmin passes null, so only the listener reports it; the list fetched with an empty
        // cursor already carries the name card "Me".
        assertEquals(listOf("admin ann", "card ok", "[Me]"), out)
        assertEquals(listOf("ann"), participants.getState().adminList.value.map { it.userID })
        assertEquals("ann", participants.getState().localParticipant.value?.userID)
    }

    @Test
    fun transcriptionRunsInTheChosenLanguageAndMessagesKeepKnownTranslations() {
        val ai = AITranscriberStore.create("talk1")
        // Selects English as the source; the state then reports it as the self language with
        // transcription running.
        ai.startTranscription(SourceLanguage.ENGLISH, callback = h("start"))
        idle()
        assertEquals(listOf("start ok"), out)
        assertEquals(SourceLanguage.ENGLISH, ai.transcriberState.selfLanguage.value)
        assertTrue(ai.transcriberState.isTranscriptionRunning.value)
        // The event is read back without idling; of its two translation keys, zh maps to CHINESE
        // and the unknown xx is dropped.
        EngineBridge.shared.onEvent("AITranscriberModule.stateChanged", "talk1", """{"property":"realtimeMessageList",
            "realtimeMessageList":[{"segmentId":"s1","sourceText":"hi","translationTexts":{"zh":"ni hao","xx":"?"}}]}""")
        assertEquals(mapOf(TranslationLanguage.CHINESE to "ni hao"), ai.transcriberState.realtimeMessageList.value.single().translationTexts)
    }

    @Test
    fun aStoreHearsOnlyItsOwnRoomAndAddedMessagesAppend() {
        val barrage = BarrageStore.create("own1")
        // The second argument is the room the event is for; by the assertions, type 1 replaces the
        // list and type 2 appends.
        fun report(id: String, type: Int, vararg texts: String) = EngineBridge.shared.onEvent("BarrageModule.stateChanged", id,
            """{"property":"messageList","listModifyType":$type,"messageList":[${texts.joinToString(",") { """{"textContent":"$it"}""" }}]}""")
        report("own1", 1, "a")
        report("own1", 2, "b")
        // An event for another room leaves own1's list unchanged.
        report("other", 1, "x")
        assertEquals(listOf("a", "b"), barrage.barrageState.messageList.value.map { it.textContent })
        report("own1", 1, "c")
        assertEquals(listOf("c"), barrage.barrageState.messageList.value.map { it.textContent })
    }

    @Test
    fun aPlayerPlaysAUrlAndJoinsOnlyALiveThatExists() {
        val player = AtomicPlayer()
        // Playing a URL sets PLAYING at once, without idling.
        player.startPlay("rtmp://localhost/live/stream")
        assertEquals(PlayerPlaybackStatus.PLAYING, player.getState().playbackStatus.value)
        // Joining a live that was never started fails with the live named in the description.
        player.joinChannel("no-such-live", h("join"))
        idle()
        player.stopPlay()
        assertEquals(PlayerPlaybackStatus.IDLE, player.getState().playbackStatus.value)
        assertEquals(listOf("join failed no live no-such-live"), out)
    }

    @Test
    fun aPusherConnectsItsLiveAndStoppingDropsTheLivesStores() {
        val pusher = AtomicPusher.shared()
        val seats = LiveSeatStore.create("push1")
        // Pushing reports CONNECTED and the pushed name at once.
        pusher.startPush(PusherInfo(liveID = "push1", liveName = "Mine"))
        assertEquals(PusherConnectState.CONNECTED to "Mine", pusher.getState().let { it.networkState.value to it.pusherInfo.value.liveName })
        pusher.stopPush()
        assertEquals(PusherConnectState.DISCONNECTED, pusher.getState().networkState.value)
        // stopPush drops the stores kept for push1, so create builds a new seat store.
        assertNotSame(seats, LiveSeatStore.create("push1"))
    }

    @Test
    fun aCalledUserAcceptsAndTheCallerHangsUp() {
        val calls = CallStore.shared
        calls.addListener(object : CallListener() {
            override fun onCallEnded(callId: String, mediaType: CallMediaType, reason: CallEndReason, userId: String) { out += "ended $callId" }
        })
        loginAs("alice")
        // Alice calls bob and carol for audio; her completion is not idled before bob logs in.
        calls.calls(listOf("bob", "carol"), CallMediaType.Audio, null, h("call"))
        loginAs("bob")
        // Bob accepts as the signed-in user; carol never answers.
        calls.accept(h("accept"))
        idle()
        val state = calls.observerState
        // The one who answered and the caller are in the call; carol is still called.
        assertEquals(listOf("bob Accept", "alice Accept", "bob Accept", "carol Waiting"),
            (listOf(state.selfInfo.value) + state.allParticipants.value).map { "${it.id} ${it.status}" })
        val id = state.activeCall.value.callId
        calls.hangup(h("hangup"))
        idle()
        // The listener's end event comes after both earlier completions and before the hangup
        // completion.
        assertEquals(listOf("call ok", "accept ok", "ended $id", "hangup ok"), out)
        // The ended call leaves an empty call ID in activeCall.
        assertEquals("", state.activeCall.value.callId)
    }

    @Test
    fun createKeepsOneStorePerRoomUntilTheRoomIsRemoved() {
        val first = GiftStore.create("cache1")
        // The same room ID yields the same instance; another ID gets its own store.
        assertSame(first, GiftStore.create("cache1"))
        assertNotSame(first, GiftStore.create("cache2"))
        StoreFactory.shared.removeRoom("cache1")
        // After removeRoom the same ID yields a new instance.
        assertNotSame(first, GiftStore.create("cache1"))
    }
}
