/*
 * Drives the IM stores through their shared and per-conversation instances, switching the
 * signed-in user between steps to play both sides of an exchange: friend applications, group
 * creation, join approval and member roles, message paging, revoking, reactions and deletion,
 * search and conversation folders. Every asynchronous call reports into one results list through a
 * shared handler, and the main looper is idled before state or results are checked. The expected
 * results lists therefore also fix how many calls ran, in what order they completed, and whether
 * any failed.
 */
package io.trtc.tuikit.atomicxcore

import android.os.Looper
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.contact.ContactStore
import io.trtc.tuikit.atomicxcore.api.conversation.ConversationGroupStore
import io.trtc.tuikit.atomicxcore.api.group.CreateGroupCompletionHandler
import io.trtc.tuikit.atomicxcore.api.group.GroupCreateParams
import io.trtc.tuikit.atomicxcore.api.group.GroupJoinOption
import io.trtc.tuikit.atomicxcore.api.group.GroupMemberRole
import io.trtc.tuikit.atomicxcore.api.group.GroupMemberStore
import io.trtc.tuikit.atomicxcore.api.group.GroupStore
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.api.message.MessageActionStore
import io.trtc.tuikit.atomicxcore.api.message.MessageInputStore
import io.trtc.tuikit.atomicxcore.api.message.MessageListStore
import io.trtc.tuikit.atomicxcore.api.message.MessageLoadOption
import io.trtc.tuikit.atomicxcore.api.message.SendMessagePayload.TextSendMessagePayload
import io.trtc.tuikit.atomicxcore.api.message.TextMessagePayload
import io.trtc.tuikit.atomicxcore.api.search.KeywordListMatchMode
import io.trtc.tuikit.atomicxcore.api.search.SearchOption
import io.trtc.tuikit.atomicxcore.api.search.SearchStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The IM stores as an app uses them: each signed in as a user of the engine stand-in's IM server. */
@RunWith(RobolectricTestRunner::class)
class ImStoresTest {
    /**
     * Completions append "ok", "created" or "failed" with the description in arrival order; each
     * test gets a fresh list.
     */
    private val results = mutableListOf<String>()
    private val handler = object : CompletionHandler {
        override fun onSuccess() { results += "ok" }
        override fun onFailure(code: Int, desc: String) { results += "failed $desc" }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun loginAs(user: String) {
        // Signs in every user with the same app number and signature; idling lets the login finish
        // before the next call acts as that user.
        LoginStore.shared.login(RuntimeEnvironment.getApplication(), 1, user, "sig", null)
        idle()
    }

    private fun createGroup(params: GroupCreateParams): String {
        // Stays empty if the group is not created by the time the looper is idled, and the single
        // lookups in the tests then throw.
        var groupID = ""
        GroupStore.shared.createGroup(params, object : CreateGroupCompletionHandler {
            override fun onSuccess(id: String) { groupID = id; results += "created" }
            override fun onFailure(code: Int, desc: String) { results += "failed $desc" }
        })
        idle()
        return groupID
    }

    @Test
    fun aFriendApplicationIsAcceptedByTheUserItWasSentTo() {
        val contacts = ContactStore.shared
        loginAs("dave")
        loginAs("carol")
        contacts.addFriend("dave", addWording = "hi", completion = handler)
        idle()
        // The application alone does not make them friends: carol's list stays empty until dave
        // accepts.
        assertEquals(emptyList<String>(), contacts.state.friendList.value.map { it.userID })
        loginAs("dave")
        contacts.loadFriendApplications(handler)
        idle()
        assertEquals(listOf("carol" to "hi"), contacts.state.friendApplicationList.value.map { it.userID to it.addWording })
        // The unread count is 1 for carol's single application and drops to 0 once it is accepted.
        assertEquals(1, contacts.state.friendApplicationUnreadCount.value)
        contacts.acceptFriendApplication(contacts.state.friendApplicationList.value[0], handler)
        idle()
        // One "ok" each for addFriend, loadFriendApplications and acceptFriendApplication.
        assertEquals(listOf("ok", "ok", "ok"), results)
        assertEquals(listOf("carol"), contacts.state.friendList.value.map { it.userID })
        assertEquals(0, contacts.state.friendApplicationUnreadCount.value)
    }

    @Test
    fun aCreatedGroupListsItsMembersAndTheOwnerChangesTheirRoles() {
        loginAs("gina")
        val groupID = createGroup(GroupCreateParams(groupName = "Team", memberList = listOf("hank", "ivy")))
        val group = GroupStore.shared.state.joinedGroupList.value.single { it.groupID == groupID }
        // Three members: gina as owner plus hank and ivy from memberList, with gina's own role
        // OWNER.
        assertEquals(listOf("Team", 3, GroupMemberRole.OWNER), listOf(group.groupName, group.memberCount, group.selfRole))
        val members = GroupMemberStore.create(groupID)
        members.loadMembers(completion = handler)
        // loadMembers and setMemberRole are both queued before one idle; the expected roles assume
        // the list comes back owner first, then hank, then ivy.
        members.setMemberRole("hank", GroupMemberRole.ADMIN, handler)
        idle()
        assertEquals(listOf("created", "ok", "ok"), results)
        assertEquals(listOf(GroupMemberRole.OWNER, GroupMemberRole.ADMIN, GroupMemberRole.MEMBER), members.state.memberList.value.map { it.role })
    }

    @Test
    fun joiningAGroupThatNeedsApprovalWaitsForTheOwner() {
        loginAs("jack")
        val groupID = createGroup(GroupCreateParams(groupName = "Club"))
        // With the join option needing approval, kate's join leaves her outside the group until
        // jack accepts.
        GroupStore.shared.setJoinOption(groupID, GroupJoinOption.AUTH, handler)
        loginAs("kate")
        GroupStore.shared.joinGroup(groupID, "let me in", handler)
        GroupStore.shared.loadJoinedGroups(handler)
        idle()
        // Kate's reload of joined groups must not include the group while her application is
        // pending.
        assertEquals(false, GroupStore.shared.state.joinedGroupList.value.any { it.groupID == groupID })
        loginAs("jack")
        GroupStore.shared.loadApplications(handler)
        idle()
        val application = GroupStore.shared.state.applicationList.value.single { it.groupID == groupID }
        assertEquals("kate" to "let me in", application.fromUser to application.requestMsg)
        GroupStore.shared.acceptApplication(application, handler)
        idle()
        // "created" plus one "ok" each for setJoinOption, joinGroup, loadJoinedGroups,
        // loadApplications and acceptApplication.
        assertEquals(listOf("created", "ok", "ok", "ok", "ok", "ok"), results)
        // Two members after acceptance: jack and kate.
        assertEquals(2, GroupStore.shared.state.joinedGroupList.value.single { it.groupID == groupID }.memberCount)
    }

    /**
     * Casts every payload to text, so it throws if any message in the list is not a text message.
     */
    private fun texts(list: MessageListStore) = list.state.messageList.value.map { (it.messagePayload as TextMessagePayload).text }

    @Test
    fun aSentMessageReachesTheOpenListAndThePeerLoadsItsPages() {
        loginAs("lena")
        // The list store exists before the sends, and the assertion below expects all five sent
        // messages to appear in it in order.
        val list = MessageListStore.create("c2c_mike")
        val input = MessageInputStore.create("c2c_mike")
        (1..5).forEach { input.sendMessage(TextSendMessagePayload("m$it"), completion = handler) }
        idle()
        assertEquals(listOf("m1", "m2", "m3", "m4", "m5"), texts(list))
        loginAs("mike")
        val peer = MessageListStore.create("c2c_lena")
        // pageCount 2 makes each page two messages: the first load brings m4 and m5,
        // loadOlderMessages the next two, m2 and m3, so m1 is never loaded.
        peer.loadMessages(MessageLoadOption(pageCount = 2), handler)
        idle()
        peer.loadOlderMessages(handler)
        idle()
        // The older page goes before the one loaded.
        assertEquals(listOf("m2", "m3", "m4", "m5"), texts(peer))
        // Five sends, one load and one older load, all ok.
        assertEquals(List(7) { "ok" }, results)
    }

    @Test
    fun onlyTheSenderRevokesAndAReactionShowsInTheList() {
        loginAs("nora")
        val list = MessageListStore.create("c2c_owen")
        MessageInputStore.create("c2c_owen").sendMessage(TextSendMessagePayload("hello"), completion = handler)
        idle()
        loginAs("owen")
        val peerList = MessageListStore.create("c2c_nora")
        peerList.loadMessages(completion = handler)
        idle()
        // Owen acts on nora's message as it appears in his own list.
        val action = MessageActionStore.create(peerList.state.messageList.value.single())
        action.revoke(handler)
        action.addReaction("like", handler)
        idle()
        // Owen's revoke fails because nora sent the message, while his reaction on the same
        // message succeeds.
        assertEquals(listOf("ok", "ok", "failed only the sender revokes a message", "ok"), results)
        // The reaction shows in owen's list with one user, himself.
        val reaction = peerList.state.messageList.value.single().reactionList.single()
        assertEquals(listOf("like", 1, true), listOf(reaction.reactionID, reaction.totalUserCount, reaction.reactedByMyself))
        loginAs("nora")
        // Nora's list, created before the users switched, still holds the message, and deleting it
        // through an action store empties that list.
        MessageActionStore.create(list.state.messageList.value.single()).delete(handler)
        idle()
        assertEquals(emptyList<String>(), texts(list))
    }

    @Test
    fun searchPassesTheKeywordModeAndListsTheMessagesFound() {
        loginAs("quinn")
        createGroup(GroupCreateParams(groupName = "Quokka Club"))
        MessageInputStore.create("c2c_rita").sendMessage(TextSendMessagePayload("quokka facts"), completion = handler)
        val search = SearchStore.create()
        // AND mode needs both keywords: the message "quokka facts" matches, the group "Quokka
        // Club" does not, so the group list stays empty.
        search.search(listOf("quokka", "facts"), SearchOption(keywordListMatchMode = KeywordListMatchMode.AND), handler)
        idle()
        assertEquals(emptyList<String>(), search.state.groupList.value.map { it.groupName })
        val item = search.state.messageResults.value.single()
        assertEquals(listOf("c2c_rita", 1, "quokka facts"),
            listOf(item.conversationID, item.messageCount, (item.messageList[0].messagePayload as TextMessagePayload).text))
        // "created" from createGroup, then "ok" for the send and for the search; the send is not
        // idled before the search starts.
        assertEquals(listOf("created", "ok", "ok"), results)
    }

    @Test
    fun aConversationGroupIsCreatedAndConversationsAddedAndRemoved() {
        loginAs("sara")
        val folders = ConversationGroupStore.shared
        // The three folder calls are queued and only run on the idle below; each must succeed.
        folders.createGroup("Work", listOf("c2c_tom"), handler)
        folders.addConversationsToGroup("Work", listOf("c2c_una"), handler)
        folders.deleteConversationsFromGroup("Work", listOf("c2c_tom"), handler)
        idle()
        assertEquals(listOf("ok", "ok", "ok"), results)
        // groupList holds folder names only, so removing c2c_tom leaves the folder itself in
        // place.
        assertEquals(listOf("Work"), folders.state.groupList.value)
    }
}
