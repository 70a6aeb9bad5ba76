package io.trtc.tuikit.atomicxcore

import android.os.Looper
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ListResultCompletionHandler
import io.trtc.tuikit.atomicxcore.api.ai.AITranscriberStore
import io.trtc.tuikit.atomicxcore.api.ai.SourceLanguage
import io.trtc.tuikit.atomicxcore.api.ai.TranslationLanguage
import io.trtc.tuikit.atomicxcore.api.barrage.BarrageStore
import io.trtc.tuikit.atomicxcore.api.device.AudioChangerType
import io.trtc.tuikit.atomicxcore.api.device.AudioEffectStore
import io.trtc.tuikit.atomicxcore.api.device.AudioMusicParam
import io.trtc.tuikit.atomicxcore.api.device.BaseBeautyStore
import io.trtc.tuikit.atomicxcore.api.device.MusicPlayStatus
import io.trtc.tuikit.atomicxcore.api.device.MusicStore
import io.trtc.tuikit.atomicxcore.api.gift.Gift
import io.trtc.tuikit.atomicxcore.api.gift.GiftListener
import io.trtc.tuikit.atomicxcore.api.gift.GiftStore
import io.trtc.tuikit.atomicxcore.api.live.*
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The live-room and conference stores, each through its create()/shared(), against the engine stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomStoresTest {
    private val out = mutableListOf<String>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun h(name: String) = object : CompletionHandler {
        override fun onSuccess() { out += "$name ok" }
        override fun onFailure(code: Int, desc: String) { out += "$name failed $desc" }
    }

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
        assertEquals(SeatLayoutTemplate.Karaoke(6), started!!.seatTemplate)
        store.updateLiveInfo(LiveInfo(liveID = "list1", liveName = "Bye"), listOf(LiveInfo.ModifyFlag.LIVE_NAME), h("update"))
        idle()
        assertEquals("Bye", store.liveState.currentLive.value.liveName)
        store.endLive(null)
        idle()
        assertEquals("", store.liveState.currentLive.value.liveID)
    }

    @Test
    fun roomStoreCreatesAndEndsARoomAndTheEffectStoresFollowTheEngine() {
        val rooms = RoomStore.shared()
        rooms.createAndJoinRoom("room0", RoomType.STANDARD, CreateRoomOptions(roomName = "Team"), h("create"))
        idle()
        assertEquals("Team", rooms.state.currentRoom.value?.roomName)
        rooms.endRoom(h("end"))
        idle()
        assertNull(rooms.state.currentRoom.value)
        AudioEffectStore.shared().setAudioChangerType(AudioChangerType.values()[1])
        assertEquals(AudioChangerType.values()[1], AudioEffectStore.shared().audioEffectState.audioChangerType.value)
        BaseBeautyStore.shared().setSmoothLevel(5f)
        assertEquals(5f, BaseBeautyStore.shared().baseBeautyState.smoothLevel.value)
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
        seats.openRemoteMicrophone("local", DeviceControlPolicy.UNLOCK_ONLY, h("open"))
        idle()
        assertEquals(listOf("opened UNLOCK_ONLY", "take0 failed seat 0 is taken", "take2 ok", "open ok"), out)
        assertEquals(listOf("host", "", "local", ""), seats.liveSeatState.seatList.value.map { it.userInfo.userID })
        assertEquals(480, seats.liveSeatState.seatList.value[2].region.x)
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
        coGuest.applyForSeat(1, 30, null, h("apply"))
        assertEquals(listOf("local"), coGuest.coGuestState.applicants.value.map { it.userID })
        coGuest.acceptApplication("local", h("accept"))
        idle()
        assertEquals(listOf("applied local", "answered true host", "apply ok", "accept ok"), out)
        assertEquals(listOf("host", "local"), coGuest.coGuestState.connected.value.map { it.userID })
        assertTrue(coGuest.coGuestState.applicants.value.isEmpty())
    }

    @Test
    fun twoHostsConnectThenBattleAndGiftsScore() {
        start("ha", "hostA")
        start("hb", "hostB")
        val a = CoHostStore.create("ha")
        val b = CoHostStore.create("hb")
        b.addCoHostListener(object : CoHostListener() {
            override fun onCoHostRequestReceived(inviter: SeatUserInfo, extensionInfo: String) { out += "asked by ${inviter.userID}" }
        })
        a.requestHostConnection("hostB", CoHostLayoutTemplate.HOST_DYNAMIC_GRID, 10, "hi", h("request"))
        assertEquals("hostA", b.coHostState.applicant.value?.userID)
        b.acceptHostConnection("hostA", h("accept"))
        assertEquals(CoHostStatus.CONNECTED, a.coHostState.coHostStatus.value)
        assertEquals(listOf("hostB", "hostA"), b.coHostState.connected.value.map { it.userID })

        val battle = BattleStore.create("ha")
        val other = BattleStore.create("hb")
        battle.addBattleListener(object : BattleListener() {
            override fun onBattleEnded(battleInfo: BattleInfo, reason: BattleEndedReason?) { out += "ended ${battleInfo.battleID} $reason" }
        })
        battle.requestBattle(BattleConfig(duration = 60), mutableListOf("hostB", "nobody"), 10, object : BattleRequestCallback {
            override fun onSuccess(battleInfo: BattleInfo, resultMap: Map<String, Int>) { out += "battle $resultMap" }
            override fun onError(code: Int, message: String) { out += message }
        })
        GiftStore.create("hb").sendGift("rose", 3, "", null)
        assertEquals(mapOf("hostA" to 0, "hostB" to 3), other.battleState.battleScore.value)
        idle()
        val id = battle.battleState.currentBattleInfo.value!!.battleID
        battle.exitBattle(id, null)
        idle()
        assertEquals(listOf("asked by hostA", "request ok", "accept ok", "battle {hostB=0, nobody=-1}", "ended $id ALL_MEMBER_EXIT"), out)
        assertNull(battle.battleState.currentBattleInfo.value)
    }

    @Test
    fun audienceLikesGiftsAndBarrageAddUpInTheSummary() {
        val audience = LiveAudienceStore.create("fan1")
        val summary = LiveSummaryStore.create("fan1").liveSummaryState.summaryData
        start("fan1")
        LiveListStore.shared().joinLive("fan1", null)
        audience.setAdministrator("local", h("admin"))
        audience.setAdministrator("stranger", h("admin"))
        val like = LikeStore.create("fan1")
        like.addLikeListener(object : LikeListener() {
            override fun onReceiveLikesMessage(liveID: String, totalLikesReceived: Long, sender: LiveUserInfo) { out += "likes $totalLikesReceived" }
        })
        like.sendLike(2, null)
        like.sendLike(3, null)
        val gift = GiftStore.create("fan1")
        gift.addGiftListener(object : GiftListener() {
            override fun onReceiveGiftWithReceiver(liveID: String, gift: Gift, count: Int, sender: LiveUserInfo, receiver: LiveUserInfo?) {
                out += "gift ${gift.giftID} x$count to ${receiver?.userID}"
            }
        })
        gift.sendGift("rose", 4, "", null)
        val barrage = BarrageStore.create("fan1")
        barrage.sendTextMessage("hello", mapOf("k" to "v"), h("text"))
        barrage.setMessageDisable(true, null)
        barrage.sendTextMessage("muted", null, h("text"))
        idle()
        assertEquals(listOf("likes 2", "likes 5", "gift rose x4 to host", "admin ok", "admin failed not in the audience: stranger",
            "text ok", "text failed messages are disabled in fan1"), out)
        assertEquals(listOf("local"), audience.getLiveAudienceState().adminList.value.map { it.userID })
        assertEquals(1, audience.getLiveAudienceState().audienceCount.value)
        assertEquals(5L, like.likeState.totalLikeCount.value)
        assertEquals(4L, gift.giftState.userGiftStatisticsList.value.single().totalGiftCount)
        assertEquals(listOf("hello"), barrage.barrageState.messageList.value.map { it.textContent })
        assertEquals(listOf(1, 4, 5, 1), summary.value.let { listOf(it.totalViewers, it.totalGiftsSent, it.totalLikesReceived, it.totalMessageSent) })
    }

    @Test
    fun musicPlaysPausesAndRefusesAnEmptyPath() {
        val music = MusicStore.create("song1")
        music.startPlay(AudioMusicParam(path = ""), h("empty"))
        music.startPlay(AudioMusicParam(path = "/a.mp3"), h("play"))
        music.pausePlay()
        idle()
        assertEquals(listOf("empty failed no music path", "play ok"), out)
        assertEquals("/a.mp3", music.musicState.playURL.value)
        assertEquals(MusicPlayStatus.PAUSED, music.musicState.playStatus.value)
    }

    @Test
    fun participantsOfARoomAreListedRenamedAndMadeAdmin() {
        val participants = RoomParticipantStore.create("conf1")
        RoomStore.shared().createAndJoinRoom("conf1", RoomType.STANDARD, CreateRoomOptions(roomName = "c"), null)
        participants.addRoomParticipantListener(object : RoomParticipantListener() {
            override fun onAdminSet(userInfo: RoomUser) { out += "admin ${userInfo.userID}" }
        })
        participants.updateParticipantNameCard("local", "Me", h("card"))
        participants.setAdmin("local", null)
        participants.getParticipantList("", object : ListResultCompletionHandler<RoomParticipant> {
            override fun onSuccess(list: List<RoomParticipant>, nextCursor: String) { out += list.map { it.nameCard }.toString() }
            override fun onFailure(code: Int, desc: String) { out += desc }
        })
        idle()
        assertEquals(listOf("admin local", "card ok", "[Me]"), out)
        assertEquals(listOf("local"), participants.getState().adminList.value.map { it.userID })
        assertEquals("local", participants.getState().localParticipant.value?.userID)
    }

    @Test
    fun transcriptionRunsInTheChosenLanguageAndMessagesKeepKnownTranslations() {
        val ai = AITranscriberStore.create("talk1")
        ai.updateTranscription(SourceLanguage.ENGLISH, callback = h("update"))
        ai.startTranscription(SourceLanguage.ENGLISH, callback = h("start"))
        idle()
        assertEquals(listOf("update failed Transcription is not running", "start ok"), out)
        assertEquals(SourceLanguage.ENGLISH, ai.transcriberState.selfLanguage.value)
        assertTrue(ai.transcriberState.isTranscriptionRunning.value)
        EngineBridge.shared.onEvent("AITranscriberModule.stateChanged", "talk1", """{"property":"realtimeMessageList",
            "realtimeMessageList":[{"segmentId":"s1","sourceText":"hi","translationTexts":{"zh":"ni hao","xx":"?"}}]}""")
        assertEquals(mapOf(TranslationLanguage.CHINESE to "ni hao"), ai.transcriberState.realtimeMessageList.value.single().translationTexts)
    }

    @Test
    fun aStoreHearsOnlyItsOwnRoomAndAddedMessagesAppend() {
        val barrage = BarrageStore.create("own1")
        fun report(id: String, type: Int, vararg texts: String) = EngineBridge.shared.onEvent("BarrageModule.stateChanged", id,
            """{"property":"messageList","listModifyType":$type,"messageList":[${texts.joinToString(",") { """{"textContent":"$it"}""" }}]}""")
        report("own1", 1, "a")
        report("own1", 2, "b")
        report("other", 1, "x")
        assertEquals(listOf("a", "b"), barrage.barrageState.messageList.value.map { it.textContent })
        report("own1", 1, "c")
        assertEquals(listOf("c"), barrage.barrageState.messageList.value.map { it.textContent })
    }

    @Test
    fun createKeepsOneStorePerRoomUntilTheRoomIsRemoved() {
        val first = GiftStore.create("cache1")
        assertSame(first, GiftStore.create("cache1"))
        assertNotSame(first, GiftStore.create("cache2"))
        StoreFactory.shared.removeRoom("cache1")
        assertNotSame(first, GiftStore.create("cache1"))
    }
}
