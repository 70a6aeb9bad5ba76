// Stand-in for the IM server behind the engine's IM modules: ContactModule, GroupModule, GroupMemberModule, ConversationGroupModule, MessageModule, SearchModule.
package atomicengine;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps users' friends, blacklists and friend applications, groups with their members and join applications,
 * conversation groups and the messages of each conversation; answers each call from what it keeps for the user
 * logged in on this engine, and reports the lists a call changes as the module's "stateChanged" event.
 */
final class ImServer {
    private static final Map<String, Map<String, String>> friends = new LinkedHashMap<>();
    private static final Map<String, Set<String>> blacklists = new LinkedHashMap<>();
    /** Friend applications by the user they are sent to; "unread" marks those not yet seen. */
    private static final Map<String, List<JsonObject>> friendApplications = new LinkedHashMap<>();
    private static final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private static final Map<String, Map<String, JsonObject>> members = new LinkedHashMap<>();
    private static final List<JsonObject> groupApplications = new ArrayList<>();
    /** Conversation groups (folders) by user, each a name and its conversation IDs. */
    private static final Map<String, Map<String, Set<String>>> folders = new LinkedHashMap<>();
    /** Messages by conversation key (a group's conversationID, or the two users of a C2C chat), and by msgID. */
    private static final Map<String, List<JsonObject>> conversations = new LinkedHashMap<>();
    private static final Map<String, JsonObject> messages = new LinkedHashMap<>();
    private static int messageCount;
    private static int groupCount;
    private static int applicationCount;

    private ImServer() {
    }

    static String[] call(String api, String id, JsonObject p, JsonObject self) {
        if (self == null) return fail("not logged in");
        String me = self.get("userID").getAsString();
        switch (api) {
            case "ContactModule.loadFriends":
                return friendList(id, me);
            case "ContactModule.getContactInfo": {
                JsonArray list = new JsonArray();
                p.getAsJsonArray("userIdList").forEach(u -> list.add(contact(me, u.getAsString())));
                return ok(list);
            }
            case "ContactModule.addFriend": {
                String user = p.get("userId").getAsString();
                if (!AtomicEngine.users.containsKey(user)) return fail("no user " + user);
                if (blacklist(user).contains(me)) return fail(user + " has blocked you");
                int allowType = profileInt(user, "allowType", 1);
                if (allowType == 2) return fail(user + " accepts no friends");
                if (allowType == 0) {
                    befriend(me, user, p.has("remarks") ? p.get("remarks").getAsString() : null);
                    return friendList(id, me);
                }
                JsonObject application = contact(me, me);
                application.addProperty("type", 1);
                application.add("addWording", p.get("addWording"));
                application.addProperty("unread", true);
                List<JsonObject> pending = friendApplications.computeIfAbsent(user, u -> new ArrayList<>());
                pending.removeIf(a -> a.get("userID").getAsString().equals(me));
                pending.add(application);
                return ok(null);
            }
            case "ContactModule.loadFriendApplications":
                return applicationList(id, me);
            case "ContactModule.clearFriendApplicationUnreadCount":
                applications(me).forEach(a -> a.addProperty("unread", false));
                return applicationList(id, me);
            case "ContactModule.acceptFriendApplication":
            case "ContactModule.refuseFriendApplication": {
                String from = p.getAsJsonObject("info").get("userID").getAsString();
                if (!applications(me).removeIf(a -> a.get("userID").getAsString().equals(from))) {
                    return fail("no application from " + from);
                }
                if (api.endsWith("acceptFriendApplication")) befriend(me, from, null);
                friendList(id, me);
                return applicationList(id, me);
            }
            case "ContactModule.setFriendRemark": {
                String user = p.get("userId").getAsString();
                if (!friendsOf(me).containsKey(user)) return fail(user + " is no friend");
                friendsOf(me).put(user, p.get("remark").getAsString());
                return friendList(id, me);
            }
            case "ContactModule.deleteFriend": {
                String user = p.get("userId").getAsString();
                if (friendsOf(me).remove(user) == null) return fail(user + " is no friend");
                friendsOf(user).remove(me);
                return friendList(id, me);
            }
            case "ContactModule.loadBlackList":
                return blackList(id, me);
            case "ContactModule.addToBlacklist":
            case "ContactModule.removeFromBlacklist": {
                String user = p.get("userId").getAsString();
                if (api.endsWith("addToBlacklist")) blacklist(me).add(user);
                else if (!blacklist(me).remove(user)) return fail(user + " is not in the blacklist");
                friendList(id, me);
                return blackList(id, me);
            }
            case "GroupModule.createGroup": {
                JsonObject params = p.getAsJsonObject("params");
                String groupID = params.has("groupID") ? params.get("groupID").getAsString() : "group_" + ++groupCount;
                if (groups.containsKey(groupID)) return fail("group " + groupID + " exists");
                JsonObject group = new JsonObject();
                group.addProperty("groupID", groupID);
                group.add("groupName", params.get("groupName"));
                group.add("avatarURL", params.get("avatarURL"));
                group.add("groupType", params.get("groupType"));
                group.addProperty("joinOption", 1);
                group.addProperty("inviteOption", 0);
                group.addProperty("isAllMuted", false);
                group.addProperty("groupOwner", me);
                group.add("groupAttributes", new JsonObject());
                groups.put(groupID, group);
                join(groupID, me, 400);
                if (params.has("memberList")) params.getAsJsonArray("memberList").forEach(u -> join(groupID, u.getAsString(), 200));
                joinedGroups(id, me);
                JsonObject result = new JsonObject();
                result.addProperty("groupID", groupID);
                return ok(result);
            }
            case "GroupModule.loadJoinedGroups":
                return joinedGroups(id, me);
            case "GroupModule.getGroupInfo": {
                String groupID = p.get("groupID").getAsString();
                return groups.containsKey(groupID) ? ok(groupInfo(groupID, me)) : fail("no group " + groupID);
            }
            case "GroupModule.joinGroup": {
                String groupID = p.get("groupID").getAsString();
                JsonObject group = groups.get(groupID);
                if (group == null) return fail("no group " + groupID);
                if (members.get(groupID).containsKey(me)) return fail("already a member of " + groupID);
                int option = group.get("joinOption").getAsInt();
                if (option == 0) return fail("group " + groupID + " forbids joining");
                if (option == 2) {
                    join(groupID, me, 200);
                    return joinedGroups(id, me);
                }
                JsonObject application = new JsonObject();
                application.addProperty("applicationID", "application_" + ++applicationCount);
                application.addProperty("groupID", groupID);
                application.addProperty("fromUser", me);
                application.add("fromUserNickname", self.get("nickname"));
                application.addProperty("addTime", System.currentTimeMillis() / 1000);
                application.add("requestMsg", p.get("message"));
                application.addProperty("type", 0);
                application.addProperty("handledStatus", 0);
                application.addProperty("unread", true);
                groupApplications.add(application);
                return ok(null);
            }
            case "GroupModule.quitGroup":
            case "GroupModule.dismissGroup": {
                String groupID = p.get("groupID").getAsString();
                if (!groups.containsKey(groupID) || !members.get(groupID).containsKey(me)) return fail("not a member of " + groupID);
                boolean owner = role(groupID, me) == 400;
                if (api.endsWith("dismissGroup") != owner) return fail(owner ? "the owner dismisses the group" : "only the owner dismisses the group");
                if (owner) {
                    groups.remove(groupID);
                    members.remove(groupID);
                } else {
                    members.get(groupID).remove(me);
                }
                return joinedGroups(id, me);
            }
            case "GroupModule.changeOwner": {
                String groupID = p.get("groupID").getAsString(), user = p.get("userID").getAsString();
                if (!groups.containsKey(groupID) || role(groupID, me) != 400) return fail("only the owner hands the group on");
                if (!members.get(groupID).containsKey(user)) return fail(user + " is not a member");
                members.get(groupID).get(me).addProperty("role", 200);
                members.get(groupID).get(user).addProperty("role", 400);
                groups.get(groupID).addProperty("groupOwner", user);
                return joinedGroups(id, me);
            }
            case "GroupModule.updateProfile":
            case "GroupModule.setJoinOption":
            case "GroupModule.setInviteOption":
            case "GroupModule.muteAllMembers": {
                JsonObject update = p.has("info") ? p.getAsJsonObject("info") : p;
                String groupID = update.get("groupID").getAsString();
                if (!groups.containsKey(groupID) || role(groupID, me) < 300) return fail("only the owner or an admin changes the group");
                JsonObject group = groups.get(groupID);
                for (String key : new String[] {"groupName", "avatarURL", "notification", "joinOption", "inviteOption", "groupAttributes"}) {
                    if (update.has(key)) group.add(key, update.get(key));
                }
                if (update.has("option")) group.add(api.endsWith("JoinOption") ? "joinOption" : "inviteOption", update.get("option"));
                if (update.has("isMute")) group.add("isAllMuted", update.get("isMute"));
                return joinedGroups(id, me);
            }
            case "GroupModule.loadGroupAttributes": {
                String groupID = p.get("groupID").getAsString();
                if (!groups.containsKey(groupID) || !members.get(groupID).containsKey(me)) return fail("not a member of " + groupID);
                return joinedGroups(id, me);
            }
            case "GroupModule.loadApplications":
                return groupApplicationList(id, me);
            case "GroupModule.clearApplicationUnreadCount":
                groupApplications.stream().filter(a -> role(a.get("groupID").getAsString(), me) >= 300)
                        .forEach(a -> a.addProperty("unread", false));
                return groupApplicationList(id, me);
            case "GroupModule.acceptApplication":
            case "GroupModule.refuseApplication": {
                String applicationID = p.getAsJsonObject("info").get("applicationID").getAsString();
                JsonObject application = groupApplications.stream()
                        .filter(a -> a.get("applicationID").getAsString().equals(applicationID)).findFirst().orElse(null);
                if (application == null) return fail("no application " + applicationID);
                String groupID = application.get("groupID").getAsString();
                if (role(groupID, me) < 300) return fail("only the owner or an admin handles applications");
                groupApplications.remove(application);
                if (api.endsWith("acceptApplication")) join(groupID, application.get("fromUser").getAsString(), 200);
                joinedGroups(id, me);
                return groupApplicationList(id, me);
            }
            case "GroupMemberModule.loadMembers": {
                Map<String, JsonObject> list = members.get(id);
                if (list == null || !list.containsKey(me)) return fail("not a member of " + id);
                JsonArray roles = p.getAsJsonArray("filter"), found = new JsonArray();
                list.values().stream().filter(m -> roles.contains(m.get("role")) || roles.contains(new com.google.gson.JsonPrimitive(0)))
                        .skip(p.get("offset").getAsInt()).limit(p.get("count").getAsInt()).forEach(found::add);
                return ok(found);
            }
            case "GroupMemberModule.getMemberInfo": {
                Map<String, JsonObject> list = members.get(id);
                if (list == null) return fail("no group " + id);
                JsonArray found = new JsonArray();
                p.getAsJsonArray("userIDs").forEach(u -> {
                    if (list.containsKey(u.getAsString())) found.add(list.get(u.getAsString()));
                });
                return ok(found);
            }
            case "GroupMemberModule.addMember":
            case "GroupMemberModule.deleteMember": {
                if (!groups.containsKey(id)) return fail("no group " + id);
                boolean add = api.endsWith("addMember");
                if (!add && role(id, me) < 300) return fail("only the owner or an admin removes members");
                if (add && !members.get(id).containsKey(me)) return fail("not a member of " + id);
                p.getAsJsonArray("userIDs").forEach(u -> {
                    if (add) join(id, u.getAsString(), 200);
                    else if (role(id, u.getAsString()) < 400) members.get(id).remove(u.getAsString());
                });
                return ok(null);
            }
            case "GroupMemberModule.setMemberRole":
            case "GroupMemberModule.muteMember":
            case "GroupMemberModule.setSelfNameCard": {
                if (!groups.containsKey(id)) return fail("no group " + id);
                String user = p.has("userID") ? p.get("userID").getAsString() : me;
                JsonObject member = members.get(id).get(user);
                if (member == null) return fail(user + " is not a member");
                if (api.endsWith("setSelfNameCard")) member.add("nameCard", p.get("nameCard"));
                else if (role(id, me) <= role(id, user)) return fail("only a higher role changes " + user);
                else if (api.endsWith("setMemberRole")) member.add("role", p.get("role"));
                else member.addProperty("muteUntil", p.get("seconds").getAsLong() == 0 ? 0
                        : System.currentTimeMillis() / 1000 + p.get("seconds").getAsLong());
                return ok(null);
            }
            case "ConversationGroupModule.loadGroups":
                return folderList(id, me);
            case "ConversationGroupModule.createGroup":
            case "ConversationGroupModule.renameGroup": {
                Map<String, Set<String>> mine = folders.computeIfAbsent(me, u -> new LinkedHashMap<>());
                String name = (p.has("newName") ? p.get("newName") : p.get("groupName")).getAsString();
                if (name.isEmpty() || mine.containsKey(name)) return fail("conversation group " + name + " exists or has no name");
                Set<String> ids = p.has("groupID") ? mine.remove(p.get("groupID").getAsString()) : new LinkedHashSet<>();
                if (ids == null) return fail("no conversation group " + p.get("groupID").getAsString());
                if (p.has("conversationIDList")) p.getAsJsonArray("conversationIDList").forEach(c -> ids.add(c.getAsString()));
                mine.put(name, ids);
                return folderList(id, me);
            }
            case "ConversationGroupModule.deleteGroup":
            case "ConversationGroupModule.addConversationsToGroup":
            case "ConversationGroupModule.deleteConversationsFromGroup": {
                Map<String, Set<String>> mine = folders.computeIfAbsent(me, u -> new LinkedHashMap<>());
                String name = p.get("groupID").getAsString();
                Set<String> ids = api.endsWith("deleteGroup") ? mine.remove(name) : mine.get(name);
                if (ids == null) return fail("no conversation group " + name);
                if (api.endsWith("ToGroup")) p.getAsJsonArray("conversationIDList").forEach(c -> ids.add(c.getAsString()));
                if (api.endsWith("FromGroup")) p.getAsJsonArray("conversationIDList").forEach(c -> ids.remove(c.getAsString()));
                return folderList(id, me);
            }
            case "MessageModule.sendMessage":
            case "MessageModule.insertLocalMessage": {
                String key = key(id, me);
                if (key.startsWith("group_") && !members.getOrDefault(key.substring(6), Map.of()).containsKey(me)) {
                    return fail("not a member of " + key.substring(6));
                }
                JsonObject message = new JsonObject();
                message.addProperty("msgID", "msg_" + ++messageCount);
                message.addProperty("conversation", key);
                message.addProperty("status", api.endsWith("sendMessage") ? 2 : 6);
                message.addProperty("timestamp", System.currentTimeMillis() / 1000);
                message.addProperty("sequence", conversations.computeIfAbsent(key, k -> new ArrayList<>()).size() + 1);
                JsonObject sender = contact(me, me);
                for (String field : new String[] {"isFriend", "isInBlacklist", "onlineStatus", "aboutMe"}) sender.remove(field);
                message.add("sender", sender);
                message.add("messageType", p.get("messageType"));
                message.add("messagePayload", p.get("messagePayload"));
                message.add("reactions", new JsonObject());
                message.add("readBy", new JsonArray());
                conversations.get(key).add(message);
                messages.put(message.get("msgID").getAsString(), message);
                return messageEvent(me, "onReceiveNewMessage", message);
            }
            case "MessageModule.loadMessages": {
                JsonObject option = p.getAsJsonObject("option");
                List<JsonObject> all = conversations.getOrDefault(key(id, me), List.of());
                if (option.has("messageListType") && option.get("messageListType").getAsInt() == 1) {
                    all = all.stream().filter(m -> m.has("pinned")).collect(java.util.stream.Collectors.toList());
                }
                int count = option.get("pageCount").getAsInt(), direction = option.has("cursor") ? option.get("direction").getAsInt() : 0;
                long cursor = option.has("cursor") ? option.getAsJsonObject("cursor").get("sequence").getAsLong() : Long.MAX_VALUE;
                List<JsonObject> older = all.stream().filter(m -> m.get("sequence").getAsLong() < cursor)
                        .collect(java.util.stream.Collectors.toList());
                List<JsonObject> newer = all.stream().filter(m -> m.get("sequence").getAsLong() > cursor).collect(java.util.stream.Collectors.toList());
                List<JsonObject> page = new ArrayList<>();
                if (direction != 1) page.addAll(older.subList(Math.max(0, older.size() - count), older.size()));
                if (option.has("cursor") && direction == 2) page.add(messages.get(option.getAsJsonObject("cursor").get("msgID").getAsString()));
                if (direction != 0) page.addAll(newer.subList(0, Math.min(count, newer.size())));
                JsonObject result = new JsonObject();
                JsonArray list = new JsonArray();
                page.stream().filter(java.util.Objects::nonNull).forEach(m -> list.add(view(m, me)));
                result.add("messageList", list);
                result.addProperty("hasOlderMessages", direction != 1 && older.size() > count);
                result.addProperty("hasNewerMessages", direction != 0 && newer.size() > count);
                return ok(result);
            }
            case "MessageModule.sendMessageReadReceipts":
            case "MessageModule.deleteMessages": {
                JsonArray ids = p.getAsJsonArray("msgIDs");
                for (JsonElement msgID : ids) {
                    JsonObject message = messages.get(msgID.getAsString());
                    if (message == null) return fail("no message " + msgID.getAsString());
                    if (api.endsWith("deleteMessages")) {
                        messages.remove(msgID.getAsString());
                        conversations.get(message.get("conversation").getAsString()).remove(message);
                    } else if (!message.getAsJsonArray("readBy").contains(new com.google.gson.JsonPrimitive(me))) {
                        message.getAsJsonArray("readBy").add(me);
                    }
                }
                if (api.endsWith("deleteMessages")) {
                    JsonObject event = new JsonObject();
                    event.addProperty("type", "onMessagesDeleted");
                    event.add("msgIDs", ids);
                    AtomicEngine.emit("MessageModule.event", id, event.toString());
                }
                return ok(null);
            }
            case "MessageModule.forwardMessages": {
                String to = p.get("conversationID").getAsString();
                for (JsonElement msgID : p.getAsJsonArray("msgIDs")) {
                    JsonObject message = messages.get(msgID.getAsString());
                    if (message == null) return fail("no message " + msgID.getAsString());
                    JsonObject copy = new JsonObject();
                    copy.add("messageType", message.get("messageType"));
                    copy.add("messagePayload", message.get("messagePayload"));
                    String[] sent = call("MessageModule.sendMessage", to, copy, self(me));
                    if (!sent[0].equals("0")) return sent;
                }
                return ok(null);
            }
            case "MessageModule.pin":
            case "MessageModule.revoke":
            case "MessageModule.delete":
            case "MessageModule.addReaction":
            case "MessageModule.removeReaction":
            case "MessageModule.loadReactionUsers":
            case "MessageModule.loadReadMembers":
            case "MessageModule.setExtensions":
            case "MessageModule.deleteExtensions":
            case "MessageModule.downloadMergedMessageList":
            case "MessageModule.downloadMedia":
                return action(api.substring(api.indexOf('.') + 1), id, p, me);
            case "SearchModule.search": {
                JsonObject option = p.getAsJsonObject("option"), result = new JsonObject();
                List<String> keys = new ArrayList<>();
                p.getAsJsonArray("keys").forEach(k -> keys.add(k.getAsString().toLowerCase()));
                boolean all = option.get("keywordListMatchMode").getAsInt() == 1;
                java.util.function.Predicate<String> matches = text -> all
                        ? keys.stream().allMatch(text.toLowerCase()::contains) : keys.stream().anyMatch(text.toLowerCase()::contains);
                int offset = p.get("offset").getAsInt(), size = option.get("pageSize").getAsInt();
                for (JsonElement type : p.getAsJsonArray("types")) {
                    List<JsonElement> found = new ArrayList<>();
                    switch (type.getAsString()) {
                        case "USER":
                            AtomicEngine.users.values().stream().filter(u -> matches.test(u.toString())).forEach(found::add);
                            break;
                        case "FRIEND":
                            friendsOf(me).forEach((u, remark) -> {
                                JsonObject info = new JsonObject();
                                info.addProperty("userID", u);
                                info.addProperty("friendRemark", remark);
                                info.add("userInfo", self(u));
                                if (matches.test(info.toString())) found.add(info);
                            });
                            break;
                        case "GROUP":
                            groups.keySet().stream().filter(g -> members.get(g).containsKey(me)).map(g -> groupInfo(g, me)).filter(g -> matches.test(
                                    g.get("groupID").getAsString() + " " + g.get("groupName"))).forEach(g -> {
                                g.add("joinGroupApprovalType", g.get("joinOption"));
                                g.add("inviteToGroupApprovalType", g.get("inviteOption"));
                                found.add(g);
                            });
                            break;
                        case "GROUP_MEMBER":
                            groups.keySet().stream().filter(g -> members.get(g).containsKey(me)).forEach(g -> members.get(g).values().stream()
                                    .filter(m -> matches.test(m.toString())).forEach(m -> {
                                        JsonObject member = m.deepCopy();
                                        member.addProperty("groupID", g);
                                        found.add(member);
                                    }));
                            break;
                        default:
                            conversations.forEach((key, list) -> {
                                String conversationID = conversationOf(key, me);
                                if (!key.startsWith("group_") && !key.substring(4).split(",")[0].equals(me) && !key.endsWith("," + me)) return;
                                if (key.startsWith("group_") && !members.getOrDefault(key.substring(6), Map.of()).containsKey(me)) return;
                                if (option.has("messageFilter") && option.getAsJsonObject("messageFilter").has("conversationID")
                                        && !option.getAsJsonObject("messageFilter").get("conversationID").getAsString().equals(conversationID)) return;
                                JsonArray hits = new JsonArray();
                                list.stream().filter(m -> m.has("messagePayload") && matches.test(m.get("messagePayload").toString()))
                                        .forEach(m -> hits.add(view(m, me)));
                                if (hits.isEmpty()) return;
                                JsonObject item = new JsonObject();
                                item.addProperty("conversationID", conversationID);
                                item.addProperty("conversationShowName", key.startsWith("group_") && groups.containsKey(key.substring(6))
                                        ? groups.get(key.substring(6)).get("groupName").getAsString() : conversationID.substring(4));
                                item.addProperty("messageCount", hits.size());
                                item.add("messageList", hits);
                                found.add(item);
                            });
                    }
                    JsonObject page = new JsonObject();
                    JsonArray list = new JsonArray();
                    found.stream().skip(offset).limit(size).forEach(list::add);
                    page.add("list", list);
                    page.addProperty("totalCount", found.size());
                    page.addProperty("hasMore", found.size() > offset + size);
                    result.add(type.getAsString(), page);
                }
                return ok(result);
            }
            case "MessageModule.convertVoiceToText":
            case "MessageModule.translateText":
                // Speech-to-text and text translation always fail here with code -1 and this
                // message, whereas the real IM service performs these conversions and returns
                // their results.
                return fail("no speech or translation service on this engine");
            default:
                return null;
        }
    }

    private static Map<String, String> friendsOf(String user) {
        return friends.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    private static Set<String> blacklist(String user) {
        return blacklists.computeIfAbsent(user, u -> new LinkedHashSet<>());
    }

    private static List<JsonObject> applications(String user) {
        return friendApplications.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private static void befriend(String user, String other, String remark) {
        friendsOf(user).put(other, remark);
        friendsOf(other).putIfAbsent(user, null);
    }

    private static int profileInt(String user, String key, int fallback) {
        JsonElement value = AtomicEngine.users.get(user).get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    /** A user as a ContactInfo seen by me. */
    private static JsonObject contact(String me, String user) {
        JsonObject profile = AtomicEngine.users.get(user), contact = new JsonObject();
        contact.addProperty("userID", user);
        if (profile != null) {
            contact.add("nickname", profile.get("nickname"));
            contact.add("avatarURL", profile.get("avatarURL"));
            contact.add("aboutMe", profile.get("selfSignature"));
        }
        contact.addProperty("onlineStatus", 0);
        contact.addProperty("isFriend", friendsOf(me).containsKey(user));
        contact.addProperty("friendRemark", friendsOf(me).get(user));
        contact.addProperty("isInBlacklist", blacklist(me).contains(user));
        return contact;
    }

    private static String[] friendList(String id, String me) {
        JsonArray list = new JsonArray();
        friendsOf(me).keySet().forEach(u -> list.add(contact(me, u)));
        AtomicEngine.state("ContactModule", id, "friendList", list);
        return ok(null);
    }

    private static String[] blackList(String id, String me) {
        JsonArray list = new JsonArray();
        blacklist(me).forEach(u -> list.add(contact(me, u)));
        AtomicEngine.state("ContactModule", id, "blackList", list);
        return ok(null);
    }

    private static String[] applicationList(String id, String me) {
        JsonArray list = new JsonArray();
        applications(me).forEach(list::add);
        AtomicEngine.state("ContactModule", id, "friendApplicationList", list);
        AtomicEngine.state("ContactModule", id, "friendApplicationUnreadCount", new com.google.gson.JsonPrimitive(
                applications(me).stream().filter(a -> a.get("unread").getAsBoolean()).count()));
        return ok(null);
    }

    private static void join(String groupID, String user, int role) {
        JsonObject member = contact(user, user);
        member.remove("isFriend");
        member.remove("isInBlacklist");
        member.remove("onlineStatus");
        member.addProperty("role", role);
        member.addProperty("muteUntil", 0);
        members.computeIfAbsent(groupID, g -> new LinkedHashMap<>()).putIfAbsent(user, member);
    }

    private static int role(String groupID, String user) {
        JsonObject member = members.getOrDefault(groupID, Map.of()).get(user);
        return member == null ? 0 : member.get("role").getAsInt();
    }

    private static JsonObject groupInfo(String groupID, String me) {
        JsonObject info = groups.get(groupID).deepCopy();
        info.addProperty("memberCount", members.get(groupID).size());
        info.addProperty("selfRole", role(groupID, me));
        return info;
    }

    private static String[] joinedGroups(String id, String me) {
        JsonArray list = new JsonArray();
        groups.keySet().stream().filter(g -> members.get(g).containsKey(me)).forEach(g -> list.add(groupInfo(g, me)));
        AtomicEngine.state("GroupModule", id, "joinedGroupList", list);
        return ok(null);
    }

    private static String[] groupApplicationList(String id, String me) {
        JsonArray list = new JsonArray();
        groupApplications.stream().filter(a -> role(a.get("groupID").getAsString(), me) >= 300).forEach(list::add);
        AtomicEngine.state("GroupModule", id, "applicationList", list);
        AtomicEngine.state("GroupModule", id, "unreadApplicationCount", new com.google.gson.JsonPrimitive(
                list.asList().stream().filter(a -> a.getAsJsonObject().get("unread").getAsBoolean()).count()));
        return ok(null);
    }

    private static JsonObject self(String me) {
        return AtomicEngine.users.get(me);
    }

    /** The conversation key of a conversationID as user me names it. */
    private static String key(String conversationID, String me) {
        if (!conversationID.startsWith("c2c_")) return conversationID;
        String peer = conversationID.substring(4);
        return "c2c:" + (me.compareTo(peer) < 0 ? me + "," + peer : peer + "," + me);
    }

    /** The conversationID under which user me sees a conversation key. */
    private static String conversationOf(String key, String me) {
        if (!key.startsWith("c2c:")) return key;
        String[] users = key.substring(4).split(",");
        return "c2c_" + (users[0].equals(me) ? users[1] : users[0]);
    }

    /** A kept message as user me sees it: sent by me or not, its reactions and read receipt. */
    private static JsonObject view(JsonObject message, String me) {
        JsonObject view = message.deepCopy();
        String sender = message.getAsJsonObject("sender").get("userID").getAsString();
        view.addProperty("isSelf", sender.equals(me));
        JsonArray reactions = new JsonArray();
        message.getAsJsonObject("reactions").entrySet().forEach(e -> {
            JsonObject reaction = new JsonObject();
            reaction.addProperty("reactionID", e.getKey());
            reaction.addProperty("totalUserCount", e.getValue().getAsJsonArray().size());
            JsonArray users = new JsonArray();
            e.getValue().getAsJsonArray().forEach(u -> users.add(self(u.getAsString())));
            reaction.add("partialUserList", users);
            reaction.addProperty("reactedByMyself", e.getValue().getAsJsonArray().contains(new com.google.gson.JsonPrimitive(me)));
            reactions.add(reaction);
        });
        view.add("reactionList", reactions);
        JsonArray readBy = message.getAsJsonArray("readBy");
        JsonObject receipt = new JsonObject();
        receipt.addProperty("isPeerRead", readBy.size() > 0);
        receipt.addProperty("readCount", readBy.size());
        String key = message.get("conversation").getAsString();
        int audience = key.startsWith("group_") ? Math.max(0, members.getOrDefault(key.substring(6), Map.of()).size() - 1) : 1;
        receipt.addProperty("unreadCount", Math.max(0, audience - readBy.size()));
        view.add("receipt", receipt);
        return view;
    }

    private static String[] messageEvent(String me, String type, JsonObject message) {
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        event.add("message", view(message, me));
        if (message.has("pinned")) event.addProperty("isPinned", true);
        AtomicEngine.emit("MessageModule.event", conversationOf(message.get("conversation").getAsString(), me), event.toString());
        return ok(null);
    }

    /** A call of one message's action store (its id is the msgID). */
    private static String[] action(String method, String msgID, JsonObject p, String me) {
        JsonObject message = messages.get(msgID);
        if (message == null) return fail("no message " + msgID);
        String conversationID = conversationOf(message.get("conversation").getAsString(), me);
        boolean mine = message.getAsJsonObject("sender").get("userID").getAsString().equals(me);
        switch (method) {
            case "delete":
                JsonObject ids = new JsonObject();
                ids.add("msgIDs", new JsonArray());
                ids.getAsJsonArray("msgIDs").add(msgID);
                return call("MessageModule.deleteMessages", conversationID, ids, self(me));
            case "revoke":
                if (!mine) return fail("only the sender revokes a message");
                message.addProperty("status", 4);
                break;
            case "pin":
                if (p.get("isPinned").getAsBoolean()) message.addProperty("pinned", true);
                else message.remove("pinned");
                break;
            case "addReaction":
            case "removeReaction": {
                String reaction = p.get("reactionID").getAsString();
                JsonArray users = message.getAsJsonObject("reactions").has(reaction)
                        ? message.getAsJsonObject("reactions").getAsJsonArray(reaction) : new JsonArray();
                users.remove(new com.google.gson.JsonPrimitive(me));
                if (method.equals("addReaction")) users.add(me);
                if (users.size() > 0) message.getAsJsonObject("reactions").add(reaction, users);
                else message.getAsJsonObject("reactions").remove(reaction);
                break;
            }
            case "setExtensions":
            case "deleteExtensions": {
                JsonObject extensions = message.has("extensions") ? message.getAsJsonObject("extensions") : new JsonObject();
                if (method.equals("setExtensions")) p.getAsJsonArray("extensions").forEach(e -> extensions.add(
                        e.getAsJsonObject().get("extensionKey").getAsString(), e.getAsJsonObject().get("extensionValue")));
                else if (p.has("keys")) p.getAsJsonArray("keys").forEach(k -> extensions.remove(k.getAsString()));
                else extensions.keySet().clear();
                message.add("extensions", extensions);
                return ok(null);
            }
            case "loadReactionUsers":
            case "loadReadMembers": {
                List<JsonElement> users = new ArrayList<>();
                if (method.equals("loadReactionUsers")) {
                    JsonElement reacted = message.getAsJsonObject("reactions").get(p.get("reactionID").getAsString());
                    if (reacted != null) reacted.getAsJsonArray().forEach(u -> users.add(self(u.getAsString())));
                } else {
                    String key = message.get("conversation").getAsString();
                    if (!key.startsWith("group_")) return fail("read members are a group message's");
                    boolean read = p.get("isRead").getAsBoolean();
                    String sender = message.getAsJsonObject("sender").get("userID").getAsString();
                    members.getOrDefault(key.substring(6), Map.of()).forEach((u, m) -> {
                        if (!u.equals(sender) && message.getAsJsonArray("readBy").contains(new com.google.gson.JsonPrimitive(u)) == read) users.add(m);
                    });
                }
                int cursor = p.get("cursor").getAsInt();
                JsonArray page = new JsonArray();
                users.stream().skip(cursor).limit(20).forEach(page::add);
                JsonObject result = new JsonObject();
                result.add("userList", page);
                result.addProperty("hasMore", users.size() > cursor + 20);
                return ok(result);
            }
            case "downloadMergedMessageList": {
                JsonObject payload = message.getAsJsonObject("messagePayload");
                if (message.get("messageType").getAsInt() != 9 || payload == null || !payload.has("msgIDs")) return fail("not a merged message");
                JsonArray list = new JsonArray();
                payload.getAsJsonArray("msgIDs").forEach(m -> {
                    if (messages.containsKey(m.getAsString())) list.add(view(messages.get(m.getAsString()), me));
                });
                return ok(list);
            }
            case "downloadMedia": {
                JsonObject payload = message.getAsJsonObject("messagePayload");
                // Media is never fetched here: the call succeeds only when a payload field whose
                // name ends in "Path" names a file that already exists on this device, and fails
                // otherwise, whereas the real IM service downloads the media from its server.
                boolean local = payload != null && payload.entrySet().stream()
                        .anyMatch(e -> e.getKey().endsWith("Path") && e.getValue().isJsonPrimitive() && new java.io.File(e.getValue().getAsString()).exists());
                return local ? ok(null) : fail("no media server: the file is not on this device");
            }
            default:
                return ok(null);
        }
        return messageEvent(me, "onMessageChanged", message);
    }

    private static String[] folderList(String id, String me) {
        JsonArray list = new JsonArray();
        folders.getOrDefault(me, Map.of()).keySet().forEach(list::add);
        AtomicEngine.state("ConversationGroupModule", id, "groupList", list);
        return ok(null);
    }

    private static String[] ok(JsonElement result) {
        return new String[] {"0", "", result == null ? "" : result.toString()};
    }

    private static String[] fail(String message) {
        return new String[] {"-1", message, ""};
    }
}
