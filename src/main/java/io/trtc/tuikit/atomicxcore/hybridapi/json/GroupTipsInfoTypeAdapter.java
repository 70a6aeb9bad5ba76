/*
 * Converts GroupTipsInfo values to and from JSON objects in which a "type" string picks the
 * variant and the remaining fields depend on that variant. Writing emits the type tag first, then
 * each field, and hands nested members and member lists to the shared Gson through writeField.
 * Reading first parses the whole object into a tree, switches on the tag, and rebuilds the variant
 * with readGroupMember, readGroupMembers and the two option parsers. Those helpers substitute
 * defaults for absent or unparsable parts. A missing or unrecognised tag yields Unknown, and
 * non-object input yields null.
 */
package io.trtc.tuikit.atomicxcore.hybridapi.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.trtc.tuikit.atomicxcore.api.group.GroupInviteOption;
import io.trtc.tuikit.atomicxcore.api.group.GroupJoinOption;
import io.trtc.tuikit.atomicxcore.api.group.GroupMember;
import io.trtc.tuikit.atomicxcore.api.group.GroupMemberRole;
import io.trtc.tuikit.atomicxcore.api.message.GroupTipsInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Nested members are both serialized and parsed by the supplied Gson, so the adapters registered
 * on that instance decide their JSON shape.
 */
public final class GroupTipsInfoTypeAdapter extends TypeAdapter<GroupTipsInfo> {

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Handles nested values: toJsonTree when writing, and fromJson into GroupMember when reading.
     */
    @NotNull
    public final Gson gson;

    /**
     * Raw JSON tree adapter, fetched once in the constructor. read pulls the whole input object
     * through it, and writeField streams converted trees back out through it.
     */
    public final TypeAdapter<JsonElement> jsonElementAdapter;

    /**
     * Discriminator key, written before any other field in every non-null object; read dispatches
     * on its string value.
     */
    @NotNull
    public static final String TYPE_KEY = "type";

    /**
     * The tag strings are shared by write and read, so renaming one makes previously written JSON
     * of that variant read back as Unknown.
     */
    @NotNull
    public static final String UNKNOWN_TYPE = "Unknown";

    @NotNull
    public static final String JOIN_GROUP_TYPE = "JoinGroup";

    @NotNull
    public static final String INVITE_TO_GROUP_TYPE = "InviteToGroup";

    @NotNull
    public static final String QUIT_GROUP_TYPE = "QuitGroup";

    @NotNull
    public static final String KICKED_FROM_GROUP_TYPE = "KickedFromGroup";

    @NotNull
    public static final String SET_GROUP_ADMIN_TYPE = "SetGroupAdmin";

    @NotNull
    public static final String CANCEL_GROUP_ADMIN_TYPE = "CancelGroupAdmin";

    @NotNull
    public static final String CHANGE_GROUP_NAME_TYPE = "ChangeGroupName";

    @NotNull
    public static final String CHANGE_GROUP_AVATAR_TYPE = "ChangeGroupAvatar";

    @NotNull
    public static final String CHANGE_GROUP_NOTIFICATION_TYPE = "ChangeGroupNotification";

    @NotNull
    public static final String CHANGE_GROUP_INTRODUCTION_TYPE = "ChangeGroupIntroduction";

    @NotNull
    public static final String CHANGE_GROUP_OWNER_TYPE = "ChangeGroupOwner";

    @NotNull
    public static final String CHANGE_GROUP_MUTE_ALL_TYPE = "ChangeGroupMuteAll";

    @NotNull
    public static final String CHANGE_JOIN_GROUP_APPROVAL_TYPE = "ChangeJoinGroupApproval";

    @NotNull
    public static final String CHANGE_INVITE_TO_GROUP_APPROVAL_TYPE = "ChangeInviteToGroupApproval";

    @NotNull
    public static final String MUTE_GROUP_MEMBER_TYPE = "MuteGroupMember";

    @NotNull
    public static final String PIN_GROUP_MESSAGE_TYPE = "PinGroupMessage";

    @NotNull
    public static final String UNPIN_GROUP_MESSAGE_TYPE = "UnpinGroupMessage";

    public GroupTipsInfoTypeAdapter(@NotNull Gson gson) {
        this.gson = gson;
        // Looked up once, so every read and every writeField call reuse the same adapter instead
        // of asking gson each time.
        this.jsonElementAdapter = gson.getAdapter(JsonElement.class);
    }

    @Override
    public void write(@NotNull JsonWriter out, @Nullable GroupTipsInfo value) throws IOException {
        // A null tip becomes JSON null, which read turns back into null because the tree is then
        // not an object.
        if (value == null) {
            out.nullValue();
            return;
        }

        // The if chain takes exactly one branch, chosen by runtime subtype. A subtype not listed
        // here falls through and produces an empty object, which read turns into Unknown because
        // it has no type key.
        out.beginObject();
        if (value instanceof GroupTipsInfo.Unknown) {
            out.name(TYPE_KEY).value(UNKNOWN_TYPE);
        } else if (value instanceof GroupTipsInfo.JoinGroup) {
            out.name(TYPE_KEY).value(JOIN_GROUP_TYPE);
            // Nested members go through writeField so gson serializes them as objects, matching
            // readGroupMember on the read side.
            writeField(out, "joinMember", ((GroupTipsInfo.JoinGroup) value).getJoinMember());
        } else if (value instanceof GroupTipsInfo.InviteToGroup) {
            out.name(TYPE_KEY).value(INVITE_TO_GROUP_TYPE);
            GroupTipsInfo.InviteToGroup info = (GroupTipsInfo.InviteToGroup) value;
            writeField(out, "inviter", info.getInviter());
            // Gson serializes a list as a JSON array, which readGroupMembers reads back element by
            // element.
            writeField(out, "invitees", info.getInvitees());
        } else if (value instanceof GroupTipsInfo.QuitGroup) {
            out.name(TYPE_KEY).value(QUIT_GROUP_TYPE);
            writeField(out, "quitMember", ((GroupTipsInfo.QuitGroup) value).getQuitMember());
        } else if (value instanceof GroupTipsInfo.KickedFromGroup) {
            out.name(TYPE_KEY).value(KICKED_FROM_GROUP_TYPE);
            GroupTipsInfo.KickedFromGroup info = (GroupTipsInfo.KickedFromGroup) value;
            writeField(out, "opUser", info.getOpUser());
            writeField(out, "kickedMembers", info.getKickedMembers());
        } else if (value instanceof GroupTipsInfo.SetGroupAdmin) {
            out.name(TYPE_KEY).value(SET_GROUP_ADMIN_TYPE);
            GroupTipsInfo.SetGroupAdmin info = (GroupTipsInfo.SetGroupAdmin) value;
            writeField(out, "opUser", info.getOpUser());
            writeField(out, "setAdminMembers", info.getSetAdminMembers());
        } else if (value instanceof GroupTipsInfo.CancelGroupAdmin) {
            out.name(TYPE_KEY).value(CANCEL_GROUP_ADMIN_TYPE);
            GroupTipsInfo.CancelGroupAdmin info = (GroupTipsInfo.CancelGroupAdmin) value;
            writeField(out, "opUser", info.getOpUser());
            writeField(out, "cancelAdminMembers", info.getCancelAdminMembers());
        } else if (value instanceof GroupTipsInfo.ChangeGroupName) {
            out.name(TYPE_KEY).value(CHANGE_GROUP_NAME_TYPE);
            GroupTipsInfo.ChangeGroupName info = (GroupTipsInfo.ChangeGroupName) value;
            writeField(out, "opUser", info.getOpUser());
            // Plain strings are written directly; read restores a missing field as an empty
            // string.
            out.name("groupName").value(info.getGroupName());
        } else if (value instanceof GroupTipsInfo.ChangeGroupAvatar) {
            out.name(TYPE_KEY).value(CHANGE_GROUP_AVATAR_TYPE);
            GroupTipsInfo.ChangeGroupAvatar info = (GroupTipsInfo.ChangeGroupAvatar) value;
            writeField(out, "opUser", info.getOpUser());
            out.name("groupAvatar").value(info.getGroupAvatar());
        } else if (value instanceof GroupTipsInfo.ChangeGroupNotification) {
            out.name(TYPE_KEY).value(CHANGE_GROUP_NOTIFICATION_TYPE);
            GroupTipsInfo.ChangeGroupNotification info = (GroupTipsInfo.ChangeGroupNotification) value;
            writeField(out, "opUser", info.getOpUser());
            out.name("groupNotification").value(info.getGroupNotification());
        } else if (value instanceof GroupTipsInfo.ChangeGroupIntroduction) {
            out.name(TYPE_KEY).value(CHANGE_GROUP_INTRODUCTION_TYPE);
            GroupTipsInfo.ChangeGroupIntroduction info = (GroupTipsInfo.ChangeGroupIntroduction) value;
            writeField(out, "opUser", info.getOpUser());
            out.name("groupIntroduction").value(info.getGroupIntroduction());
        } else if (value instanceof GroupTipsInfo.ChangeGroupOwner) {
            out.name(TYPE_KEY).value(CHANGE_GROUP_OWNER_TYPE);
            GroupTipsInfo.ChangeGroupOwner info = (GroupTipsInfo.ChangeGroupOwner) value;
            writeField(out, "opUser", info.getOpUser());
            out.name("groupOwner").value(info.getGroupOwner());
        } else if (value instanceof GroupTipsInfo.ChangeGroupMuteAll) {
            out.name(TYPE_KEY).value(CHANGE_GROUP_MUTE_ALL_TYPE);
            GroupTipsInfo.ChangeGroupMuteAll info = (GroupTipsInfo.ChangeGroupMuteAll) value;
            writeField(out, "opUser", info.getOpUser());
            // Written as a JSON boolean; read treats a missing key as false.
            out.name("isMuteAll").value(info.isMuteAll());
        } else if (value instanceof GroupTipsInfo.ChangeJoinGroupApproval) {
            out.name(TYPE_KEY).value(CHANGE_JOIN_GROUP_APPROVAL_TYPE);
            GroupTipsInfo.ChangeJoinGroupApproval info = (GroupTipsInfo.ChangeJoinGroupApproval) value;
            writeField(out, "opUser", info.getOpUser());
            // Only the option's integer code is stored. For example, an option whose getValue() is
            // 2 is written as 2, and parseJoinOption maps 2 back to the entry with that value.
            out.name("groupJoinOption").value(Integer.valueOf(info.getGroupJoinOption().getValue()));
        } else if (value instanceof GroupTipsInfo.ChangeInviteToGroupApproval) {
            out.name(TYPE_KEY).value(CHANGE_INVITE_TO_GROUP_APPROVAL_TYPE);
            GroupTipsInfo.ChangeInviteToGroupApproval info = (GroupTipsInfo.ChangeInviteToGroupApproval) value;
            writeField(out, "opUser", info.getOpUser());
            // Uses the same integer encoding as the join option and is decoded by
            // parseInviteOption.
            out.name("groupInviteOption").value(Integer.valueOf(info.getGroupInviteOption().getValue()));
        } else if (value instanceof GroupTipsInfo.MuteGroupMember) {
            out.name(TYPE_KEY).value(MUTE_GROUP_MEMBER_TYPE);
            GroupTipsInfo.MuteGroupMember info = (GroupTipsInfo.MuteGroupMember) value;
            writeField(out, "opUser", info.getOpUser());
            // Field order does not matter to read, which looks each field up by name.
            out.name("isSelfMuted").value(info.isSelfMuted());
            writeField(out, "mutedGroupMembers", info.getMutedGroupMembers());
            // Written as a number; read defaults it to 0 when absent.
            out.name("muteTime").value(info.getMuteTime());
        } else if (value instanceof GroupTipsInfo.PinGroupMessage) {
            out.name(TYPE_KEY).value(PIN_GROUP_MESSAGE_TYPE);
            writeField(out, "opUser", ((GroupTipsInfo.PinGroupMessage) value).getOpUser());
        } else if (value instanceof GroupTipsInfo.UnpinGroupMessage) {
            out.name(TYPE_KEY).value(UNPIN_GROUP_MESSAGE_TYPE);
            writeField(out, "opUser", ((GroupTipsInfo.UnpinGroupMessage) value).getOpUser());
        }
        // Closes the object opened above for every branch, including the empty fallback.
        out.endObject();
    }

    @Override
    @Nullable
    public GroupTipsInfo read(@NotNull JsonReader in) throws IOException {
        // The whole value becomes a tree first, so fields can be looked up by name no matter where
        // the type key appears in the input.
        JsonElement tree = this.jsonElementAdapter.read(in);
        // JSON null, arrays and primitives all return null here instead of raising, so such input
        // never reaches the switch.
        if (tree == null || tree.isJsonNull() || !tree.isJsonObject()) {
            return null;
        }

        JsonObject obj = tree.getAsJsonObject();
        JsonElement typeElement = obj.get(TYPE_KEY);
        // getAsString also accepts a number or boolean primitive. For example, type 5 becomes the
        // string "5" and then reaches the default branch.
        String type = typeElement == null ? null : typeElement.getAsString();
        // An object without a type key is treated as Unknown, not null.
        if (type == null) {
            return GroupTipsInfo.Unknown.INSTANCE;
        }
        // Each case rebuilds one variant from the same field names that write uses. Missing
        // members become placeholders and missing lists become empty.
        switch (type) {
            case JOIN_GROUP_TYPE: {
                GroupMember joinMember = readGroupMember(obj, "joinMember");
                return new GroupTipsInfo.JoinGroup(joinMember);
            }
            case INVITE_TO_GROUP_TYPE: {
                GroupMember inviter = readGroupMember(obj, "inviter");
                List<GroupMember> invitees = readGroupMembers(obj, "invitees");
                return new GroupTipsInfo.InviteToGroup(inviter, invitees);
            }
            case QUIT_GROUP_TYPE: {
                GroupMember quitMember = readGroupMember(obj, "quitMember");
                return new GroupTipsInfo.QuitGroup(quitMember);
            }
            case KICKED_FROM_GROUP_TYPE: {
                GroupMember opUser = readGroupMember(obj, "opUser");
                List<GroupMember> kickedMembers = readGroupMembers(obj, "kickedMembers");
                return new GroupTipsInfo.KickedFromGroup(opUser, kickedMembers);
            }
            case SET_GROUP_ADMIN_TYPE: {
                GroupMember opUser = readGroupMember(obj, "opUser");
                List<GroupMember> setAdminMembers = readGroupMembers(obj, "setAdminMembers");
                return new GroupTipsInfo.SetGroupAdmin(opUser, setAdminMembers);
            }
            case CANCEL_GROUP_ADMIN_TYPE: {
                GroupMember opUser = readGroupMember(obj, "opUser");
                List<GroupMember> cancelAdminMembers = readGroupMembers(obj, "cancelAdminMembers");
                return new GroupTipsInfo.CancelGroupAdmin(opUser, cancelAdminMembers);
            }
            case CHANGE_GROUP_NAME_TYPE: {
                GroupMember opUser = readGroupMember(obj, "opUser");
                JsonElement groupNameElement = obj.get("groupName");
                String groupName = groupNameElement == null ? null : groupNameElement.getAsString();
                // An absent groupName yields an empty string, so the constructor always receives a
                // non-null name.
                return new GroupTipsInfo.ChangeGroupName(opUser, groupName == null ? "" : groupName);
            }
            case CHANGE_GROUP_AVATAR_TYPE: {
                GroupMember opUser = readGroupMember(obj, "opUser");
                JsonElement avatarElement = obj.get("groupAvatar");
                String groupAvatar = avatarElement == null ? null : avatarElement.getAsString();
                return new GroupTipsInfo.ChangeGroupAvatar(opUser, groupAvatar == null ? "" : groupAvatar);
            }
            case CHANGE_GROUP_NOTIFICATION_TYPE: {
                GroupMember opUser = readGroupMember(obj, "opUser");
                JsonElement noticeElement = obj.get("groupNotification");
                String groupNotification = noticeElement == null ? null : noticeElement.getAsString();
                return new GroupTipsInfo.ChangeGroupNotification(opUser, groupNotification == null ? "" : groupNotification);
            }
            case CHANGE_GROUP_INTRODUCTION_TYPE: {
                GroupMember opUser = readGroupMember(obj, "opUser");
                JsonElement introElement = obj.get("groupIntroduction");
                String groupIntroduction = introElement == null ? null : introElement.getAsString();
                return new GroupTipsInfo.ChangeGroupIntroduction(opUser, groupIntroduction == null ? "" : groupIntroduction);
            }
            case CHANGE_GROUP_OWNER_TYPE: {
                GroupMember opUser = readGroupMember(obj, "opUser");
                JsonElement ownerElement = obj.get("groupOwner");
                String groupOwner = ownerElement == null ? null : ownerElement.getAsString();
                return new GroupTipsInfo.ChangeGroupOwner(opUser, groupOwner == null ? "" : groupOwner);
            }
            case CHANGE_GROUP_MUTE_ALL_TYPE: {
                GroupMember opUser = readGroupMember(obj, "opUser");
                JsonElement muteElement = obj.get("isMuteAll");
                // A missing flag reads as false; the && keeps getAsBoolean from running on null.
                boolean isMuteAll = muteElement != null && muteElement.getAsBoolean();
                return new GroupTipsInfo.ChangeGroupMuteAll(opUser, isMuteAll);
            }
            case CHANGE_JOIN_GROUP_APPROVAL_TYPE: {
                GroupMember opUser = readGroupMember(obj, "opUser");
                JsonElement optionElement = obj.get("groupJoinOption");
                // The JsonElement is passed as Object, so parseJoinOption takes its JsonElement
                // branch. A missing key arrives as null and decodes from the default code 0.
                GroupJoinOption option = parseJoinOption(optionElement);
                return new GroupTipsInfo.ChangeJoinGroupApproval(opUser, option);
            }
            case CHANGE_INVITE_TO_GROUP_APPROVAL_TYPE: {
                GroupMember opUser = readGroupMember(obj, "opUser");
                JsonElement optionElement = obj.get("groupInviteOption");
                GroupInviteOption option = parseInviteOption(optionElement);
                return new GroupTipsInfo.ChangeInviteToGroupApproval(opUser, option);
            }
            case MUTE_GROUP_MEMBER_TYPE: {
                GroupMember opUser = readGroupMember(obj, "opUser");
                JsonElement muteElement = obj.get("isSelfMuted");
                boolean isSelfMuted = muteElement != null && muteElement.getAsBoolean();
                List<GroupMember> members = readGroupMembers(obj, "mutedGroupMembers");
                JsonElement muteTimeElement = obj.get("muteTime");
                // An absent muteTime becomes 0L. For example, {"type":"MuteGroupMember"} yields a
                // placeholder opUser, false, an empty list and 0.
                long muteTime = muteTimeElement == null ? 0L : muteTimeElement.getAsLong();
                return new GroupTipsInfo.MuteGroupMember(opUser, isSelfMuted, members, muteTime);
            }
            case PIN_GROUP_MESSAGE_TYPE: {
                GroupMember opUser = readGroupMember(obj, "opUser");
                return new GroupTipsInfo.PinGroupMessage(opUser);
            }
            case UNPIN_GROUP_MESSAGE_TYPE: {
                GroupMember opUser = readGroupMember(obj, "opUser");
                return new GroupTipsInfo.UnpinGroupMessage(opUser);
            }
            case UNKNOWN_TYPE:
            // The explicit Unknown tag and every unrecognised tag both return the shared
            // singleton.
            default:
                return GroupTipsInfo.Unknown.INSTANCE;
        }
    }

    /**
     * Writes the name, then the value as a subtree: gson converts the value to a JsonElement using
     * its registered adapters, and jsonElementAdapter streams that tree into out, so a null value
     * becomes JsonNull. Must be called between beginObject and endObject.
     */
    public final void writeField(@NotNull JsonWriter out, @NotNull String name, @Nullable Object value) throws IOException {
        out.name(name);
        this.jsonElementAdapter.write(out, this.gson.toJsonTree(value));
    }

    // Falls back to an empty member when the field is missing or cannot be parsed.
    public final @NotNull GroupMember readGroupMember(@NotNull JsonObject obj, @NotNull String key) {
        Object value;
        try {
            Result.Companion companion = Result.Companion;
            // Gson returns null for a missing key (a null element), and any parse exception is
            // caught below and wrapped as a failure, so neither case escapes this method.
            value = (Object) (this.gson.fromJson(obj.get(key), GroupMember.class));
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            value = (Object) (ResultKt.createFailure(th));
        }
        // Failures collapse to null, so a thrown exception and a missing key take the same
        // fallback path.
        GroupMember groupMember = (GroupMember) ((value instanceof Result.Failure) ? null : value);
        // The placeholder has an empty first string, null for the four nullable fields, the MEMBER
        // role and 0L. For example, reading {"type":"QuitGroup"} gets this placeholder as
        // quitMember.
        return groupMember == null ? new GroupMember("", null, null, null, null, GroupMemberRole.MEMBER, 0L) : groupMember;
    }

    // Entries that fail to parse are skipped.
    public final @NotNull List<GroupMember> readGroupMembers(@NotNull JsonObject obj, @NotNull String key) {
        // A missing key gives null, so the method returns the shared empty list rather than a new
        // ArrayList.
        JsonArray array = obj.getAsJsonArray(key);
        if (array == null) {
            return CollectionsKt.emptyList();
        }
        // Mutable list, filled in source order with only the entries that parse.
        List<GroupMember> result = new ArrayList<>();
        Iterator<JsonElement> it = array.iterator();
        while (it.hasNext()) {
            JsonElement element = it.next();
            Object parsed;
            try {
                Result.Companion companion = Result.Companion;
                // A JSON null entry parses to null, and an entry gson cannot map to GroupMember
                // throws; both are left out. For example, [{...}, null] gives a one-element list.
                parsed = (Object) (this.gson.fromJson(element, GroupMember.class));
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                parsed = (Object) (ResultKt.createFailure(th));
            }
            GroupMember item = (GroupMember) ((parsed instanceof Result.Failure) ? null : parsed);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Decodes an integer option code and returns the GroupJoinOption entry whose getValue() equals
     * it, or FORBID when none does. It accepts a Number, a numeric String or a primitive
     * JsonElement; null, non-numeric strings, and JSON objects, arrays or null all decode as 0.
     */
    public final GroupJoinOption parseJoinOption(Object element) {
        // 0 is the default code and is matched against the entries like any other value.
        int value = 0;
        if (element != null) {
            if (element instanceof Number) {
                value = ((Number) element).intValue();
            } else if (element instanceof String) {
                // toIntOrNull returns null for text such as "abc" or "", which leaves the code at
                // 0.
                Integer intValue = StringsKt.toIntOrNull((String) element);
                value = intValue == null ? 0 : intValue.intValue();
            } else if (element instanceof JsonElement && ((JsonElement) element).isJsonPrimitive()) {
                // getAsInt also parses a string primitive such as "1", so a quoted code decodes
                // the same as a bare number.
                value = ((JsonElement) element).getAsInt();
            }
        }
        Iterable<GroupJoinOption> entries = GroupJoinOption.getEntries();
        Object found = null;
        Iterator<GroupJoinOption> iterator = entries.iterator();
        // Linear search over the declared entries; the first entry with a matching value wins, so
        // duplicate values resolve to the earlier entry.
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }

            Object entry = iterator.next();
            if (((GroupJoinOption) entry).getValue() == value) {
                found = entry;
                break;
            }

        }
        GroupJoinOption groupJoinOption = (GroupJoinOption) found;
        // Any code that no entry declares falls back to FORBID.
        return groupJoinOption == null ? GroupJoinOption.FORBID : groupJoinOption;
    }

    /**
     * Applies the same decoding as parseJoinOption to GroupInviteOption, with FORBID as the
     * fallback when no entry's getValue() matches.
     */
    public final GroupInviteOption parseInviteOption(Object element) {
        int value = 0;
        if (element != null) {
            if (element instanceof Number) {
                value = ((Number) element).intValue();
            } else if (element instanceof String) {
                Integer intValue = StringsKt.toIntOrNull((String) element);
                value = intValue == null ? 0 : intValue.intValue();
            } else if (element instanceof JsonElement && ((JsonElement) element).isJsonPrimitive()) {
                value = ((JsonElement) element).getAsInt();
            }
        }
        // Entries are scanned in declaration order, stopping at the first match.
        Iterable<GroupInviteOption> entries = GroupInviteOption.getEntries();
        Object found = null;
        Iterator<GroupInviteOption> iterator = entries.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }

            Object entry = iterator.next();
            if (((GroupInviteOption) entry).getValue() == value) {
                found = entry;
                break;
            }

        }
        GroupInviteOption groupInviteOption = (GroupInviteOption) found;
        // FORBID is returned for any unmatched code, including the default 0 if no entry declares
        // it.
        return groupInviteOption == null ? GroupInviteOption.FORBID : groupInviteOption;
    }

    /**
     * Holder type for the static Companion instance. It declares no members, and its private
     * constructor limits creation to this class.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
