/*
 * Describes one group member, reports whether that member is muted right now, and parcels the
 * member. Unlike GroupInfo, it uses no presence flags, because role and muteUntil always hold
 * values. The writer emits seven fixed fields, and CREATOR reads them back in the same order.
 */
package io.trtc.tuikit.atomicxcore.api.group

import android.os.Parcel
import android.os.Parcelable

import com.tencent.imsdk.v2.V2TIMManager

/**
 * 群成员信息数据模型
 *
 * 用于描述群组中成员的详细信息，包括用户基本信息、群内角色和禁言状态。
 *
 * @param userID 群成员用户 ID，群成员的唯一标识符
 * @param nickname 群成员昵称，可为空
 * @param friendRemark 好友备注，可为空
 * @param nameCard 群名片，可为空
 * @param avatarURL 群成员头像 URL，可为空
 * @param role 群成员角色，参见 [GroupMemberRole]
 * @param muteUntil 禁言到期时间，Unix 时间戳，0表示未被禁言
 *
 * @see GroupMemberRole 群成员角色定义
 */
data class GroupMember(
    var userID: String,
    var nickname: String? = null,
    var friendRemark: String? = null,
    var nameCard: String? = null,
    var avatarURL: String? = null,
    var role: GroupMemberRole = GroupMemberRole.MEMBER,
    var muteUntil: Long = 0
) : Parcelable {

    /**
     * 是否被禁言
     * 
     * @return 服务器时间小于 muteUntil 时返回 true，表示成员被禁言中
     */
    fun isMuted(): Boolean {
        // Zero means never muted; otherwise the member is muted only while muteUntil is strictly
        // later than the IM SDK's server time, e.g. muteUntil 1000 against serverTime 900 gives
        // true, against 1000 gives false.
        return muteUntil != 0L && muteUntil > V2TIMManager.getInstance().serverTime
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userID)
        dest.writeString(nickname)
        dest.writeString(friendRemark)
        dest.writeString(nameCard)
        dest.writeString(avatarURL)
        // Role is never null, so it is written by name without a flag; reading needs a constant of
        // the same name.
        dest.writeString(role.name)
        dest.writeLong(muteUntil)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupMember> = object : Parcelable.Creator<GroupMember> {
            override fun createFromParcel(source: Parcel): GroupMember {
                // Named arguments are evaluated in the order written, so these reads follow the
                // write order exactly.
                return GroupMember(
                    userID = source.readString()!!,
                    nickname = source.readString(),
                    friendRemark = source.readString(),
                    nameCard = source.readString(),
                    avatarURL = source.readString(),
                    role = GroupMemberRole.valueOf(source.readString()!!),
                    muteUntil = source.readLong()
                )
            }

            override fun newArray(size: Int): Array<GroupMember?> = arrayOfNulls(size)
        }
    }
}
