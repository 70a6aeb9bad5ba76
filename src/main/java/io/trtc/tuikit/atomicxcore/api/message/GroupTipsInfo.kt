/*
 * Models the payload of a group tips message as a closed set of event kinds, one subclass per kind
 * of group change, each able to flatten itself into an Android Parcel and be rebuilt from one.
 * Every subclass's writeToParcel emits its fields in a fixed order, and its CREATOR reads them
 * back in exactly that order. Lists go out as a size int followed by that many GroupMember
 * records, enums as their constant name strings, and booleans as 1 or 0 ints. No subclass writes a
 * tag naming itself, so whoever reads a parcel must already know the concrete type and call that
 * subclass's CREATOR.
 */
package io.trtc.tuikit.atomicxcore.api.message

import android.os.Parcel
import android.os.Parcelable
import io.trtc.tuikit.atomicxcore.api.group.GroupInviteOption
import io.trtc.tuikit.atomicxcore.api.group.GroupJoinOption
import io.trtc.tuikit.atomicxcore.api.group.GroupMember

/**
 * The base type holds no fields and declares no CREATOR of its own. Each subclass supplies a
 * matching writeToParcel and createFromParcel pair, and any change to one side of a pair must be
 * mirrored on the other.
 */
sealed class GroupTipsInfo : Parcelable {
    
    data class JoinGroup(
        val joinMember: GroupMember
    ) : GroupTipsInfo() {
        
        /**
         * Returning 0 flags no special contents for this parcel. The sibling subclasses all do the
         * same.
         */
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes nothing but GroupMember's own layout, so the reader below must consume
            // exactly what GroupMember writes and nothing more.
            joinMember.writeToParcel(dest, flags)
        }
        
        /**
         * Naming the companion CREATOR makes Kotlin expose it as a static field of that name on
         * JoinGroup.
         */
        companion object CREATOR : Parcelable.Creator<JoinGroup> {
            override fun createFromParcel(parcel: Parcel): JoinGroup = JoinGroup(GroupMember.CREATOR.createFromParcel(parcel))
            override fun newArray(size: Int): Array<JoinGroup?> = arrayOfNulls(size)
        }
    }
    
    /**
     * The default empty invitees list still parcels correctly: a zero count is written and no
     * member records follow.
     */
    data class InviteToGroup(
        val inviter: GroupMember,
        val invitees: List<GroupMember> = emptyList()
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Layout is inviter record, then invitee count, then each invitee record in list
            // order. For example, two invitees produce one member record, the int 2, then two more
            // member records.
            inviter.writeToParcel(dest, flags)
            dest.writeInt(invitees.size)
            invitees.forEach { it.writeToParcel(dest, flags) }
        }
        
        companion object CREATOR : Parcelable.Creator<InviteToGroup> {
            override fun createFromParcel(parcel: Parcel): InviteToGroup {
                val inviter = GroupMember.CREATOR.createFromParcel(parcel)
                // The count must be read before the loop. It tells map how many member records to
                // pull, and 0 yields an empty list without touching the parcel further.
                val inviteesSize = parcel.readInt()
                // Each iteration advances the parcel cursor by one GroupMember. The list therefore
                // keeps the same order it had when written.
                val invitees = (0 until inviteesSize).map { GroupMember.CREATOR.createFromParcel(parcel) }
                return InviteToGroup(inviter, invitees)
            }
            override fun newArray(size: Int): Array<InviteToGroup?> = arrayOfNulls(size)
        }
    }
    
    data class QuitGroup(
        val quitMember: GroupMember
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            quitMember.writeToParcel(dest, flags)
        }
        
        companion object CREATOR : Parcelable.Creator<QuitGroup> {
            override fun createFromParcel(parcel: Parcel): QuitGroup = QuitGroup(GroupMember.CREATOR.createFromParcel(parcel))
            override fun newArray(size: Int): Array<QuitGroup?> = arrayOfNulls(size)
        }
    }
    
    /**
     * Uses the same count-prefixed list layout as InviteToGroup, with the operator written first
     * and the kicked members after it.
     */
    data class KickedFromGroup(
        val opUser: GroupMember,
        val kickedMembers: List<GroupMember> = emptyList()
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            opUser.writeToParcel(dest, flags)
            dest.writeInt(kickedMembers.size)
            kickedMembers.forEach { it.writeToParcel(dest, flags) }
        }
        
        companion object CREATOR : Parcelable.Creator<KickedFromGroup> {
            override fun createFromParcel(parcel: Parcel): KickedFromGroup {
                val opUser = GroupMember.CREATOR.createFromParcel(parcel)
                // Reading kickedSize before the members keeps the cursor aligned with the writer,
                // which emits the size right after opUser.
                val kickedSize = parcel.readInt()
                val kickedMembers = (0 until kickedSize).map { GroupMember.CREATOR.createFromParcel(parcel) }
                return KickedFromGroup(opUser, kickedMembers)
            }
            override fun newArray(size: Int): Array<KickedFromGroup?> = arrayOfNulls(size)
        }
    }
    
    data class ChangeGroupName(
        val opUser: GroupMember,
        val groupName: String
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            opUser.writeToParcel(dest, flags)
            // groupName is non-null, so writeString never writes a null marker here. That is what
            // lets the reader's !! hold when both sides are paired.
            dest.writeString(groupName)
        }
        
        companion object CREATOR : Parcelable.Creator<ChangeGroupName> {
            override fun createFromParcel(parcel: Parcel): ChangeGroupName {
                val opUser = GroupMember.CREATOR.createFromParcel(parcel)
                // readString()!! throws a NullPointerException if the parcel yields null, for
                // instance when the cursor is out of step with the writer.
                val groupName = parcel.readString()!!
                return ChangeGroupName(opUser, groupName)
            }
            override fun newArray(size: Int): Array<ChangeGroupName?> = arrayOfNulls(size)
        }
    }
    
    data class ChangeGroupIntroduction(
        val opUser: GroupMember,
        val groupIntroduction: String
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            opUser.writeToParcel(dest, flags)
            dest.writeString(groupIntroduction)
        }
        
        companion object CREATOR : Parcelable.Creator<ChangeGroupIntroduction> {
            override fun createFromParcel(parcel: Parcel): ChangeGroupIntroduction {
                // Kotlin evaluates the arguments left to right. The member record is therefore
                // consumed before the string, which matches the write order.
                return ChangeGroupIntroduction(
                    GroupMember.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!
                )
            }
            override fun newArray(size: Int): Array<ChangeGroupIntroduction?> = arrayOfNulls(size)
        }
    }
    
    /**
     * Same member-then-string layout as ChangeGroupIntroduction; only the meaning of the string
     * differs.
     */
    data class ChangeGroupNotification(
        val opUser: GroupMember,
        val groupNotification: String
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            opUser.writeToParcel(dest, flags)
            dest.writeString(groupNotification)
        }
        
        companion object CREATOR : Parcelable.Creator<ChangeGroupNotification> {
            override fun createFromParcel(parcel: Parcel): ChangeGroupNotification {
                return ChangeGroupNotification(
                    GroupMember.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!
                )
            }
            override fun newArray(size: Int): Array<ChangeGroupNotification?> = arrayOfNulls(size)
        }
    }
    
    /**
     * groupAvatar travels as a plain string exactly like the other text fields; nothing is parsed
     * or checked here.
     */
    data class ChangeGroupAvatar(
        val opUser: GroupMember,
        val groupAvatar: String
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            opUser.writeToParcel(dest, flags)
            dest.writeString(groupAvatar)
        }
        
        companion object CREATOR : Parcelable.Creator<ChangeGroupAvatar> {
            override fun createFromParcel(parcel: Parcel): ChangeGroupAvatar {
                return ChangeGroupAvatar(
                    GroupMember.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!
                )
            }
            override fun newArray(size: Int): Array<ChangeGroupAvatar?> = arrayOfNulls(size)
        }
    }
    
    /**
     * groupOwner is a String rather than a GroupMember, so only the operator is written as a full
     * member record.
     */
    data class ChangeGroupOwner(
        val opUser: GroupMember,
        val groupOwner: String
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            opUser.writeToParcel(dest, flags)
            dest.writeString(groupOwner)
        }
        
        companion object CREATOR : Parcelable.Creator<ChangeGroupOwner> {
            override fun createFromParcel(parcel: Parcel): ChangeGroupOwner {
                return ChangeGroupOwner(
                    GroupMember.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!
                )
            }
            override fun newArray(size: Int): Array<ChangeGroupOwner?> = arrayOfNulls(size)
        }
    }
    
    data class ChangeJoinGroupApproval(
        val opUser: GroupMember,
        val groupJoinOption: GroupJoinOption
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            opUser.writeToParcel(dest, flags)
            // The enum is written by its constant name, so the parcel does not depend on ordinal
            // positions, but both sides must share the same constant names.
            dest.writeString(groupJoinOption.name)
        }
        
        companion object CREATOR : Parcelable.Creator<ChangeJoinGroupApproval> {
            override fun createFromParcel(parcel: Parcel): ChangeJoinGroupApproval {
                return ChangeJoinGroupApproval(
                    GroupMember.CREATOR.createFromParcel(parcel),
                    GroupJoinOption.valueOf(parcel.readString()!!)
                )
            }
            override fun newArray(size: Int): Array<ChangeJoinGroupApproval?> = arrayOfNulls(size)
        }
    }
    
    data class ChangeGroupMuteAll(
        val opUser: GroupMember,
        val isMuteAll: Boolean
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            opUser.writeToParcel(dest, flags)
            // The boolean is encoded as an int because the reader below decodes it with readInt.
            dest.writeInt(if (isMuteAll) 1 else 0)
        }
        
        companion object CREATOR : Parcelable.Creator<ChangeGroupMuteAll> {
            override fun createFromParcel(parcel: Parcel): ChangeGroupMuteAll {
                return ChangeGroupMuteAll(
                    GroupMember.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0
                )
            }
            override fun newArray(size: Int): Array<ChangeGroupMuteAll?> = arrayOfNulls(size)
        }
    }
    
    data class ChangeInviteToGroupApproval(
        val opUser: GroupMember,
        val groupInviteOption: GroupInviteOption
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            opUser.writeToParcel(dest, flags)
            // Follows the same name-based enum encoding as ChangeJoinGroupApproval, here for
            // GroupInviteOption.
            dest.writeString(groupInviteOption.name)
        }
        
        companion object CREATOR : Parcelable.Creator<ChangeInviteToGroupApproval> {
            override fun createFromParcel(parcel: Parcel): ChangeInviteToGroupApproval {
                return ChangeInviteToGroupApproval(
                    GroupMember.CREATOR.createFromParcel(parcel),
                    GroupInviteOption.valueOf(parcel.readString()!!)
                )
            }
            override fun newArray(size: Int): Array<ChangeInviteToGroupApproval?> = arrayOfNulls(size)
        }
    }
    
    /**
     * muteTime has no default and comes after the defaulted list. A caller that wants the empty
     * default must therefore pass muteTime by name.
     */
    data class MuteGroupMember(
        val opUser: GroupMember,
        val isSelfMuted: Boolean,
        val mutedGroupMembers: List<GroupMember> = emptyList(),
        val muteTime: Long
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Order is operator record, self-muted flag, member count, member records, then
            // muteTime as a long. For example, one muted member and a muteTime of 600 yields a
            // member record, a 1 or 0 int, the int 1, one member record, then the long 600.
            opUser.writeToParcel(dest, flags)
            dest.writeInt(if (isSelfMuted) 1 else 0)
            dest.writeInt(mutedGroupMembers.size)
            mutedGroupMembers.forEach { it.writeToParcel(dest, flags) }
            dest.writeLong(muteTime)
        }
        
        companion object CREATOR : Parcelable.Creator<MuteGroupMember> {
            override fun createFromParcel(parcel: Parcel): MuteGroupMember {
                val opUser = GroupMember.CREATOR.createFromParcel(parcel)
                val isSelfMuted = parcel.readInt() != 0
                // The flag must be read before the count, because the writer emits the flag first.
                // Swapping them would misread the flag as the list size.
                val memberSize = parcel.readInt()
                val mutedGroupMembers = (0 until memberSize).map { GroupMember.CREATOR.createFromParcel(parcel) }
                // muteTime is read only after the whole list, since the writer places the long
                // after the last member record.
                val muteTime = parcel.readLong()
                return MuteGroupMember(opUser, isSelfMuted, mutedGroupMembers, muteTime)
            }
            override fun newArray(size: Int): Array<MuteGroupMember?> = arrayOfNulls(size)
        }
    }
    
    /**
     * Same operator-plus-counted-list layout as KickedFromGroup and CancelGroupAdmin, so their
     * parcel bytes cannot be told apart without knowing the type.
     */
    data class SetGroupAdmin(
        val opUser: GroupMember,
        val setAdminMembers: List<GroupMember> = emptyList()
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            opUser.writeToParcel(dest, flags)
            dest.writeInt(setAdminMembers.size)
            setAdminMembers.forEach { it.writeToParcel(dest, flags) }
        }
        
        companion object CREATOR : Parcelable.Creator<SetGroupAdmin> {
            override fun createFromParcel(parcel: Parcel): SetGroupAdmin {
                val opUser = GroupMember.CREATOR.createFromParcel(parcel)
                // The count prefix lets an empty setAdminMembers list round-trip as a single 0
                // with no member records.
                val memberSize = parcel.readInt()
                val setAdminMembers = (0 until memberSize).map { GroupMember.CREATOR.createFromParcel(parcel) }
                return SetGroupAdmin(opUser, setAdminMembers)
            }
            override fun newArray(size: Int): Array<SetGroupAdmin?> = arrayOfNulls(size)
        }
    }
    
    data class CancelGroupAdmin(
        val opUser: GroupMember,
        val cancelAdminMembers: List<GroupMember> = emptyList()
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            opUser.writeToParcel(dest, flags)
            dest.writeInt(cancelAdminMembers.size)
            cancelAdminMembers.forEach { it.writeToParcel(dest, flags) }
        }
        
        companion object CREATOR : Parcelable.Creator<CancelGroupAdmin> {
            override fun createFromParcel(parcel: Parcel): CancelGroupAdmin {
                val opUser = GroupMember.CREATOR.createFromParcel(parcel)
                // Reads exactly memberSize member records after the count, mirroring the forEach
                // in writeToParcel.
                val memberSize = parcel.readInt()
                val cancelAdminMembers = (0 until memberSize).map { GroupMember.CREATOR.createFromParcel(parcel) }
                return CancelGroupAdmin(opUser, cancelAdminMembers)
            }
            override fun newArray(size: Int): Array<CancelGroupAdmin?> = arrayOfNulls(size)
        }
    }
    
    /**
     * Records only the operator, so its parcel layout is identical to JoinGroup, QuitGroup and
     * UnpinGroupMessage.
     */
    data class PinGroupMessage(
        val opUser: GroupMember
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            opUser.writeToParcel(dest, flags)
        }
        
        companion object CREATOR : Parcelable.Creator<PinGroupMessage> {
            override fun createFromParcel(parcel: Parcel): PinGroupMessage {
                // Consumes one GroupMember record, which is everything writeToParcel wrote.
                return PinGroupMessage(GroupMember.CREATOR.createFromParcel(parcel))
            }
            override fun newArray(size: Int): Array<PinGroupMessage?> = arrayOfNulls(size)
        }
    }
    
    data class UnpinGroupMessage(
        val opUser: GroupMember
    ) : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        override fun writeToParcel(dest: Parcel, flags: Int) {
            opUser.writeToParcel(dest, flags)
        }
        
        companion object CREATOR : Parcelable.Creator<UnpinGroupMessage> {
            override fun createFromParcel(parcel: Parcel): UnpinGroupMessage {
                // Like PinGroupMessage, the rebuilt value depends only on the single operator
                // record.
                return UnpinGroupMessage(GroupMember.CREATOR.createFromParcel(parcel))
            }
            override fun newArray(size: Int): Array<UnpinGroupMessage?> = arrayOfNulls(size)
        }
    }
    
    /**
     * A singleton, so every decoded Unknown is the same instance and compares equal by identity.
     */
    object Unknown : GroupTipsInfo() {
        
        override fun describeContents(): Int = 0
        
        // The object carries no data; a single marker int is written instead.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The written value is never inspected on read; only its presence matters.
            dest.writeInt(1)
        }
        
        @JvmField
        val CREATOR: Parcelable.Creator<Unknown> = object : Parcelable.Creator<Unknown> {
            override fun createFromParcel(parcel: Parcel): Unknown {
                // Reading and discarding the marker moves the cursor past the int that
                // writeToParcel emitted, keeping any later reads aligned.
                parcel.readInt()
                // Returns the shared singleton rather than building a new object, since Unknown
                // carries no state.
                return Unknown
            }
            
            override fun newArray(size: Int): Array<Unknown?> = arrayOfNulls(size)
        }
    }
}
