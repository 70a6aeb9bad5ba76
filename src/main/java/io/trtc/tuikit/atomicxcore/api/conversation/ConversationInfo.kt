/*
 * ConversationInfo holds one conversation's display and status fields and copies itself through an
 * Android Parcel by hand. writeToParcel writes every field in a fixed order, and
 * Creator.createFromParcel reads the same values back in that same order. Nullable fields are
 * preceded by an int flag (0 for null, 1 for present). Enums travel as their constant names, and
 * lists travel as a count followed by their elements.
 */
package io.trtc.tuikit.atomicxcore.api.conversation

import android.os.Parcel
import android.os.Parcelable
import com.tencent.imsdk.v2.V2TIMConversation
import io.trtc.tuikit.atomicxcore.api.group.GroupType
import io.trtc.tuikit.atomicxcore.api.message.MessageInfo
import parcel.ParcelableModel

@ParcelableModel
data class ConversationInfo(
    /**
     * 会话 ID。
     */
    var conversationID: String,

    /**
     * 会话类型。
     */
    var type: ConversationType? = null,

    /**
     * 群组类型。
     */
    var groupType: GroupType? = null,

    /**
     * 头像 URL。
     */
    var avatarURL: String? = null,

    /**
     * 会话名称。
     */
    var title: String? = null,

    /**
     * 最新一条消息。
     */
    var lastMessage: MessageInfo? = null,

    /**
     * 草稿内容。
     */
    var draft: String? = null,

    /**
     * 未读消息个数。
     */
    var unreadCount: Int = 0,

    /**
     * 是否为置顶会话。
     */
    var isPinned: Boolean = false,

    /**
     * 接收消息选项，默认为 [ReceiveMessageOption.RECEIVE]。
     */
    var receiveOption: ReceiveMessageOption = ReceiveMessageOption.RECEIVE,

    /**
     * 群"@"消息汇总。
     */
    var groupAtInfoList: List<GroupAtInfo>? = null,

    /**
     * 会话标记。
     */
    var conversationMarkList: List<ConversationMarkType> = emptyList(),

    /**
     * 会话分组列表。
     *
     * 会话所属的分组列表。
     */
    var conversationGroupList: List<String> = emptyList(),

    /** 原生 IM 会话对象。 */
    internal var rawConversation: V2TIMConversation? = null,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(conversationID)
        // A null type writes only the 0 flag, so the reader skips readString. An enum written as
        // its name is restored with valueOf, which throws if no constant has that name.
        if (type == null) out.writeInt(0) else { out.writeInt(1); out.writeString(type!!.name) }
        if (groupType == null) out.writeInt(0) else { out.writeInt(1); out.writeString(groupType!!.name) }
        out.writeString(avatarURL)
        out.writeString(title)
        // The nested MessageInfo writes its own bytes inline, so MessageInfo.CREATOR must consume
        // exactly those bytes or every later field is misread.
        if (lastMessage == null) out.writeInt(0) else { out.writeInt(1); lastMessage!!.writeToParcel(out, flags) }
        out.writeString(draft)
        out.writeInt(unreadCount)
        out.writeInt(if (isPinned) 1 else 0)
        out.writeString(receiveOption.name)
        // The flag keeps null apart from empty: null writes 0, while an empty list writes 1 and
        // then a size of 0.
        if (groupAtInfoList == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(groupAtInfoList!!.size)
            for (info in groupAtInfoList!!) info.writeToParcel(out, flags)
        }
        // This list is non-null, so no flag is written, only the count and then each mark.
        out.writeInt(conversationMarkList.size)
        for (mark in conversationMarkList) mark.writeToParcel(out, flags)
        // writeStringList on a non-null list always writes its size, so the reader's non-null
        // assertion on createStringArrayList holds.
        out.writeStringList(conversationGroupList)
        // A null rawConversation is written as a null marker, and readSerializable then returns
        // null for the nullable cast.
        out.writeSerializable(rawConversation)
    }

    override fun describeContents(): Int = 0

    /**
     * Any field added to writeToParcel must be read here at the same position, or all following
     * reads shift.
     */
    class Creator : Parcelable.Creator<ConversationInfo> {
        override fun createFromParcel(parcel: Parcel): ConversationInfo {
            val conversationID = parcel.readString()!!
            val type = if (parcel.readInt() == 0) null else ConversationType.valueOf(parcel.readString()!!)
            val groupType = if (parcel.readInt() == 0) null else GroupType.valueOf(parcel.readString()!!)
            val avatarURL = parcel.readString()
            val title = parcel.readString()
            val lastMessage = if (parcel.readInt() == 0) null
            else MessageInfo.CREATOR.createFromParcel(parcel)
            val draft = parcel.readString()
            val unreadCount = parcel.readInt()
            // Any non-zero int reads as pinned, although the writer only emits 1 or 0.
            val isPinned = parcel.readInt() != 0
            // receiveOption always has a value, so it carries no null flag and its name is
            // required.
            val receiveOption = ReceiveMessageOption.valueOf(parcel.readString()!!)
            val groupAtInfoList =
                if (parcel.readInt() == 0) null
                else ArrayList<GroupAtInfo>().also { list ->
                    repeat(parcel.readInt()) { list.add(GroupAtInfo.CREATOR.createFromParcel(parcel)) }
                }
            val markCount = parcel.readInt()
            // The list is presized to the count that was written before the marks.
            val marks = ArrayList<ConversationMarkType>(markCount)
            for (i in 0 until markCount)
                marks.add(ConversationMarkType.CREATOR.createFromParcel(parcel))
            val groupList = parcel.createStringArrayList()!!
            @Suppress("DEPRECATION")
            val rawConversation = parcel.readSerializable() as V2TIMConversation?
            return ConversationInfo(
                conversationID = conversationID,
                type = type,
                groupType = groupType,
                avatarURL = avatarURL,
                title = title,
                lastMessage = lastMessage,
                draft = draft,
                unreadCount = unreadCount,
                isPinned = isPinned,
                receiveOption = receiveOption,
                groupAtInfoList = groupAtInfoList,
                conversationMarkList = marks,
                conversationGroupList = groupList,
                rawConversation = rawConversation
            )
        }

        override fun newArray(size: Int): Array<ConversationInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationInfo> = Creator()
    }
}
