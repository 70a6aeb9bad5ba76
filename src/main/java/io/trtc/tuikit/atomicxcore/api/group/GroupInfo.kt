/*
 * Holds a group's profile together with the current user's role in it, and flattens it into an
 * Android Parcel so it can be passed between components. writeToParcel and
 * CREATOR.createFromParcel must visit the fields in exactly the same order, because the parcel
 * carries no field names. Nullable strings rely on Parcel's own null handling. Each nullable enum,
 * number, boolean and the attribute map is instead preceded by an int presence flag: 0 for null, 1
 * for present. Enums travel by constant name and are rebuilt with valueOf, so writer and reader
 * need the same enum constants.
 */
package io.trtc.tuikit.atomicxcore.api.group

import android.os.Parcel
import android.os.Parcelable

/**
 * 群组信息数据模型
 *
 * 用于描述一个群组的完整信息，包含群组基本信息和自身在群中的角色信息。
 *
 * @param groupID 群组 ID，群组的唯一标识符
 * @param groupName 群组名称，可为空
 * @param avatarURL 群组头像 URL，可为空
 * @param groupType 群组类型，参见 [GroupType]
 * @param notification 群公告，可为空
 * @param joinOption 入群选项，参见 [GroupJoinOption]
 * @param inviteOption 邀请他人入群选项，参见 [GroupInviteOption]
 * @param memberCount 群成员数量，可为空
 * @param isAllMuted 是否全员禁言，可为空
 * @param groupOwner 群主用户 ID，可为空
 * @param selfRole 当前用户在群中的角色，参见 [GroupMemberRole]
 * @param groupAttributes 群属性键值对，可为空
 *
 * @see GroupType 群组类型定义
 * @see GroupJoinOption 入群选项定义
 * @see GroupInviteOption 邀请选项定义
 * @see GroupMemberRole 群成员角色定义
 */
data class GroupInfo(
    var groupID: String,
    var groupName: String? = null,
    var avatarURL: String? = null,
    var groupType: GroupType? = null,
    var notification: String? = null,
    var joinOption: GroupJoinOption? = null,
    var inviteOption: GroupInviteOption? = null,
    var memberCount: Int? = null,
    var isAllMuted: Boolean? = null,
    var groupOwner: String? = null,
    var selfRole: GroupMemberRole? = null,
    var groupAttributes: MutableMap<String, String>? = null
) : Parcelable {

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(groupID)
        dest.writeString(groupName)
        dest.writeString(avatarURL)
        // Presence-flag pattern: a null groupType writes only the int 0, while a present one
        // writes 1 followed by the constant's name.
        if (groupType == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(groupType!!.name)
        }
        dest.writeString(notification)
        if (joinOption == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(joinOption!!.name)
        }
        if (inviteOption == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(inviteOption!!.name)
        }
        // The flag keeps null apart from zero: null writes just 0, a count of 0 writes 1,0, and a
        // count of 5 writes 1,5.
        if (memberCount == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(memberCount!!)
        }
        if (isAllMuted == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            // After the flag the boolean is stored as an int, so true becomes 1,1, false becomes
            // 1,0 and null becomes 0.
            dest.writeInt(if (isAllMuted == true) 1 else 0)
        }
        dest.writeString(groupOwner)
        if (selfRole == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(selfRole!!.name)
        }
        // Map layout is flag, entry count, then alternating key and value strings in iteration
        // order; for example {"a":"x"} writes 1, 1, "a", "x".
        if (groupAttributes == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(groupAttributes!!.size)
            groupAttributes!!.forEach { (key, value) ->
                dest.writeString(key); dest.writeString(value)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupInfo> = object : Parcelable.Creator<GroupInfo> {
            override fun createFromParcel(source: Parcel): GroupInfo {
                // The non-null assertion relies on writeToParcel writing the non-null groupID
                // first; a parcel laid out differently throws here.
                val groupID = source.readString()!!
                val groupName = source.readString()
                val avatarURL = source.readString()
                // The flag is read first, and the name only when the flag is nonzero; valueOf
                // throws IllegalArgumentException for a name with no matching constant.
                val groupType = if (source.readInt() == 0) null else GroupType.valueOf(source.readString()!!)
                val notification = source.readString()
                val joinOption = if (source.readInt() == 0) null else GroupJoinOption.valueOf(source.readString()!!)
                val inviteOption = if (source.readInt() == 0) null else GroupInviteOption.valueOf(source.readString()!!)
                val memberCount = if (source.readInt() == 0) null else source.readInt()
                // Any nonzero stored int reads back as true.
                val isAllMuted = if (source.readInt() == 0) null else (source.readInt() != 0)
                val groupOwner = source.readString()
                val selfRole = if (source.readInt() == 0) null else GroupMemberRole.valueOf(source.readString()!!)
                val groupAttributes: MutableMap<String, String>? =
                    if (source.readInt() == 0) null
                    else {
                        val length = source.readInt()
                        // A LinkedHashMap keeps entries in the order they were written and is
                        // presized to the stored count.
                        val map = LinkedHashMap<String, String>(length)
                        for (i in 0 until length) {
                            // Key is read before value, matching the write order.
                            map[source.readString()!!] = source.readString()!!
                        }
                        map
                    }
                return GroupInfo(
                    groupID = groupID,
                    groupName = groupName,
                    avatarURL = avatarURL,
                    groupType = groupType,
                    notification = notification,
                    joinOption = joinOption,
                    inviteOption = inviteOption,
                    memberCount = memberCount,
                    isAllMuted = isAllMuted,
                    groupOwner = groupOwner,
                    selfRole = selfRole,
                    groupAttributes = groupAttributes
                )
            }

            // Required by the Parcelable contract for building typed arrays; slots start out null.
            override fun newArray(size: Int): Array<GroupInfo?> = arrayOfNulls(size)
        }
    }
}
