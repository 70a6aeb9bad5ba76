// Stand-in for the native engine's per-room modules: seats, co-guests, co-hosts, battles, audience, likes, gifts, barrage, summary, music, room participants, transcriber.
package atomicengine;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the answerer atomicengine.AtomicEngine: it keeps what the calls tell it about each live or room and
 * reports the results as the modules' "stateChanged" and "event" reports for that id. The local user is the one
 * logged in through LoginModule, or "local" while nobody is.
 */
final class LiveRooms {
    /** What the engine keeps about one live room. */
    private static final class Live {
        final String id;
        JsonObject[] seats = new JsonObject[0];
        final Set<Integer> locked = new LinkedHashSet<>();
        final Map<String, JsonObject> audience = new LinkedHashMap<>();
        final Set<String> admins = new LinkedHashSet<>(), banned = new LinkedHashSet<>(), viewers = new LinkedHashSet<>();
        final Set<String> giftSenders = new LinkedHashSet<>();
        final Map<String, JsonObject> giftStatistics = new LinkedHashMap<>();
        final Map<String, JsonObject> applicants = new LinkedHashMap<>(), invitees = new LinkedHashMap<>();
        final Map<String, JsonObject> hostInvitees = new LinkedHashMap<>();
        JsonObject battle;
        final Map<String, JsonObject> battleUsers = new LinkedHashMap<>();
        final Map<String, Integer> battleScore = new LinkedHashMap<>();
        boolean messageDisabled, giftDisabled;
        long likes, sequence;
        int gifts, messages;

        Live(String id) {
            this.id = id;
        }
    }

    private static final Map<String, Live> lives = new HashMap<>();
    /** Conference room participants by room id, then user id. */
    private static final Map<String, Map<String, JsonObject>> participants = new HashMap<>();
    private static final Map<String, JsonObject> music = new HashMap<>();
    private static int battles;

    private LiveRooms() {
    }

    static JsonObject self() {
        return user(AtomicEngine.self == null ? "local" : AtomicEngine.self.get("userID").getAsString());
    }

    private static JsonObject user(String userID) {
        JsonObject user = new JsonObject();
        user.addProperty("userID", userID);
        user.addProperty("userName", userID);
        return user;
    }

    private static Live live(String id) {
        return lives.computeIfAbsent(id, Live::new);
    }

    private static String text(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Answers the per-room modules' calls, or null for an api that is not theirs. */
    static String[] call(String api, String id, JsonObject p) {
        String module = api.substring(0, api.indexOf('.'));
        String method = api.substring(api.indexOf('.') + 1);
        switch (module) {
            case "LiveSeatModule": return seat(method, live(id), p);
            case "CoGuestModule": return coGuest(method, live(id), p);
            case "CoHostModule": return coHost(method, live(id), p);
            case "BattleModule": return battle(method, live(id), p);
            case "LiveAudienceModule": return audience(method, live(id), p);
            case "LikeModule": return like(method, live(id), p);
            case "GiftModule": return gift(method, live(id), p);
            case "BarrageModule": return barrage(method, live(id), p);
            case "MusicModule": return music(method, id, p);
            case "RoomParticipantModule": return participant(method, id, p);
            case "AITranscriberModule": return transcriber(method, id, p);
            default: return null;
        }
    }

    /** A live started on this engine: its seats (maxSeatCount of them) start empty but for the owner's. */
    static void started(JsonObject liveInfo) {
        Live live = new Live(liveInfo.get("liveID").getAsString());
        lives.put(live.id, live);
        JsonElement count = liveInfo.get("maxSeatCount");
        live.seats = new JsonObject[count == null ? 0 : count.getAsInt()];
        JsonObject owner = liveInfo.getAsJsonObject("liveOwner");
        if (live.seats.length > 0 && owner != null && !text(owner, "userID").isEmpty()) {
            live.seats[0] = owner.deepCopy();
            live.seats[0].addProperty("role", 0);
            seatList(live);
        }
        summary(live);
    }

    /** The local user joined or left a live: its audience changes. */
    static void joined(String liveID, boolean joined) {
        Live live = live(liveID);
        JsonObject self = self();
        String userID = text(self, "userID");
        if (joined) {
            live.audience.put(userID, self);
            live.viewers.add(userID);
        } else if (live.audience.remove(userID) == null) {
            return;
        }
        audienceState(live);
        event("LiveAudienceModule", live.id, joined ? "onAudienceJoined" : "onAudienceLeft", "userInfo", self);
        summary(live);
    }

    /** A conference room created or joined by the local user: it becomes a participant (the creator its owner). */
    static void enteredRoom(String roomID, boolean created) {
        JsonObject self = self();
        self.addProperty("role", created ? 0 : 2);
        self.addProperty("roomStatus", 5);
        participants.computeIfAbsent(roomID, k -> new LinkedHashMap<>()).put(text(self, "userID"), self);
        participantState(roomID);
        AtomicEngine.state("RoomParticipantStore", roomID, "localParticipant", self);
        if (!created) event("RoomParticipantStore", roomID, "onParticipantJoined", "participant", self);
    }

    // ── Seats ─────────────────────────────────────────────────────────────

    private static String[] seat(String method, Live live, JsonObject p) {
        String userID = p.has("userID") ? text(p, "userID") : text(self(), "userID");
        int at = indexOf(live, userID);
        switch (method) {
            case "takeSeat": {
                int index = p.get("seatIndex").getAsInt();
                if (at >= 0) return AtomicEngine.fail("already on seat " + at);
                String[] refused = free(live, index);
                if (refused != null) return refused;
                live.seats[index] = self();
                break;
            }
            case "leaveSeat":
            case "kickUserOutOfSeat":
                if (at < 0) return AtomicEngine.fail("not on a seat: " + userID);
                live.seats[at] = null;
                break;
            case "moveUserToSeat": {
                int target = p.get("targetIndex").getAsInt();
                if (at < 0) return AtomicEngine.fail("not on a seat: " + userID);
                if (target < 0 || target >= live.seats.length) return AtomicEngine.fail("no seat " + target);
                JsonObject there = live.seats[target];
                int policy = p.get("policy").getAsInt();
                if (there != null && policy == 0) return AtomicEngine.fail("seat " + target + " is taken");
                live.seats[target] = live.seats[at];
                live.seats[at] = policy == 2 ? there : null;
                break;
            }
            case "lockSeat":
            case "unlockSeat": {
                int index = p.get("seatIndex").getAsInt();
                if (index < 0 || index >= live.seats.length) return AtomicEngine.fail("no seat " + index);
                if (method.equals("lockSeat")) live.locked.add(index); else live.locked.remove(index);
                return AtomicEngine.ok(null);
            }
            case "setSeatMode":
                AtomicEngine.state("LiveSeatModule", live.id, "seatMode", p.get("mode"));
                return AtomicEngine.ok(null);
            case "muteMicrophone":
            case "unmuteMicrophone":
            case "openRemoteMicrophone":
            case "closeRemoteMicrophone":
            case "openRemoteCamera":
            case "closeRemoteCamera": {
                if (at < 0) return AtomicEngine.fail("not on a seat: " + userID);
                boolean open = method.startsWith("open") || method.startsWith("unmute");
                String device = method.endsWith("Camera") ? "Camera" : "Microphone";
                if (!method.contains("Remote")) live.seats[at].addProperty("microphoneStatus", open ? 1 : 0);
                else if (!open) live.seats[at].addProperty(device.toLowerCase() + "Status", 0);
                if (method.contains("Remote") && userID.equals(text(self(), "userID"))) {
                    JsonObject event = new JsonObject();
                    event.addProperty("type", "onLocal" + device + (open ? "OpenedByAdmin" : "ClosedByAdmin"));
                    if (open) event.add("policy", p.get("policy"));
                    AtomicEngine.emit("LiveSeatModule.event", live.id, event.toString());
                }
                break;
            }
            default:
                return AtomicEngine.ok(null);
        }
        seatList(live);
        return AtomicEngine.ok(null);
    }

    /** Null when the seat can be taken, else the refusal. */
    private static String[] free(Live live, int index) {
        if (index < 0 || index >= live.seats.length) return AtomicEngine.fail("no seat " + index);
        if (live.locked.contains(index)) return AtomicEngine.fail("seat " + index + " is locked");
        if (live.seats[index] != null) return AtomicEngine.fail("seat " + index + " is taken");
        return null;
    }

    private static int indexOf(Live live, String userID) {
        for (int i = 0; i < live.seats.length; i++) {
            if (live.seats[i] != null && text(live.seats[i], "userID").equals(userID)) return i;
        }
        return -1;
    }

    /** Seats in rows of three over a 720-wide canvas (reported too); the connected co-guests follow the seats. */
    private static void seatList(Live live) {
        JsonArray list = new JsonArray(), connected = new JsonArray();
        int w = 240;
        for (int i = 0; i < live.seats.length; i++) {
            JsonObject seat = new JsonObject(), region = new JsonObject();
            JsonObject user = live.seats[i] == null ? new JsonObject() : live.seats[i];
            user.addProperty("liveID", live.id);
            seat.add("userInfo", user);
            region.addProperty("x", i % 3 * w);
            region.addProperty("y", i / 3 * w);
            region.addProperty("w", w);
            region.addProperty("h", w);
            seat.add("region", region);
            list.add(seat);
            if (live.seats[i] != null) connected.add(user);
        }
        AtomicEngine.state("LiveSeatModule", live.id, "seatList", list);
        JsonObject canvas = new JsonObject();
        canvas.addProperty("w", 3 * w);
        canvas.addProperty("h", (live.seats.length + 2) / 3 * w);
        AtomicEngine.state("LiveSeatModule", live.id, "canvas", canvas);
        AtomicEngine.state("CoGuestModule", live.id, "connected", connected);
    }

    // ── Co-guests: the local user applies and is invited; the host answers ──

    private static String[] coGuest(String method, Live live, JsonObject p) {
        JsonObject self = self();
        String userID = p.has("userID") ? text(p, "userID") : text(self, "userID");
        JsonObject host = owner(live);
        switch (method) {
            case "applyForSeat": {
                String[] refused = free(live, p.get("seatIndex").getAsInt());
                if (refused != null) return refused;
                self.addProperty("seatIndex", p.get("seatIndex").getAsInt());
                live.applicants.put(userID, self);
                event("CoGuestModule", live.id, "onGuestApplicationReceived", "guestUser", self);
                break;
            }
            case "cancelApplication":
                if (live.applicants.remove(userID) == null) return AtomicEngine.fail("no application");
                event("CoGuestModule", live.id, "onGuestApplicationCancelled", "guestUser", self);
                break;
            case "acceptApplication":
            case "rejectApplication": {
                JsonObject applicant = live.applicants.remove(userID);
                if (applicant == null) return AtomicEngine.fail("no application from " + userID);
                boolean accept = method.startsWith("accept");
                if (accept) {
                    int index = applicant.remove("seatIndex").getAsInt();
                    String[] refused = free(live, index);
                    if (refused != null) return refused;
                    live.seats[index] = applicant;
                    seatList(live);
                }
                JsonObject event = typed("onGuestApplicationResponded");
                event.addProperty("isAccept", accept);
                event.add("hostUser", host);
                AtomicEngine.emit("CoGuestModule.event", live.id, event.toString());
                break;
            }
            case "inviteToSeat": {
                JsonObject invitee = user(userID);
                invitee.addProperty("seatIndex", p.get("seatIndex").getAsInt());
                live.invitees.put(userID, invitee);
                event("CoGuestModule", live.id, "onHostInvitationReceived", "hostUser", host);
                break;
            }
            case "cancelInvitation":
                if (live.invitees.remove(userID) == null) return AtomicEngine.fail("no invitation to " + userID);
                event("CoGuestModule", live.id, "onHostInvitationCancelled", "hostUser", host);
                break;
            case "acceptInvitation":
            case "rejectInvitation": {
                JsonObject invitee = live.invitees.remove(text(self, "userID"));
                if (invitee == null) return AtomicEngine.fail("not invited");
                boolean accept = method.startsWith("accept");
                if (accept) {
                    int index = invitee.remove("seatIndex").getAsInt();
                    String[] refused = free(live, index);
                    if (refused != null) return refused;
                    live.seats[index] = self;
                    seatList(live);
                }
                JsonObject event = typed("onHostInvitationResponded");
                event.addProperty("isAccept", accept);
                event.add("guestUser", self);
                AtomicEngine.emit("CoGuestModule.event", live.id, event.toString());
                break;
            }
            case "disconnect": {
                int at = indexOf(live, text(self, "userID"));
                if (at < 0) return AtomicEngine.fail("not connected");
                live.seats[at] = null;
                seatList(live);
                return AtomicEngine.ok(null);
            }
            default:
                return AtomicEngine.ok(null);
        }
        AtomicEngine.state("CoGuestModule", live.id, "applicants", values(live.applicants));
        AtomicEngine.state("CoGuestModule", live.id, "invitees", values(live.invitees));
        return AtomicEngine.ok(null);
    }

    private static JsonObject owner(Live live) {
        JsonObject info = AtomicEngine.live(live.id);
        JsonObject owner = info == null ? null : info.getAsJsonObject("liveOwner");
        JsonObject user = owner == null ? new JsonObject() : owner.deepCopy();
        user.addProperty("liveID", live.id);
        user.addProperty("role", 0);
        return user;
    }

    // ── Co-hosts: two lives on this engine connect; the other live is found by its owner or id ──

    private static String[] coHost(String method, Live live, JsonObject p) {
        switch (method) {
            case "getCoHostCandidates": {
                JsonArray candidates = new JsonArray();
                for (String other : AtomicEngine.liveIDs()) if (!other.equals(live.id)) candidates.add(owner(live(other)));
                AtomicEngine.state("CoHostModule", live.id, "candidates", candidates);
                return AtomicEngine.ok(null);
            }
            case "exitHostConnection": {
                if (live.hostInvitees.isEmpty()) return AtomicEngine.fail("not connected");
                for (JsonObject other : live.hostInvitees.values()) {
                    Live peer = live(text(other, "liveID"));
                    peer.hostInvitees.clear();
                    coHostState(peer, false);
                    event("CoHostModule", peer.id, "onCoHostUserLeft", "userInfo", owner(live));
                }
                live.hostInvitees.clear();
                coHostState(live, false);
                return AtomicEngine.ok(null);
            }
            default:
                break;
        }
        String userID = text(p, "userID");
        Live other = null;
        for (String id : AtomicEngine.liveIDs()) {
            if (!id.equals(live.id) && (id.equals(userID) || text(owner(live(id)), "userID").equals(userID))) other = live(id);
        }
        if (other == null) return AtomicEngine.fail("no host " + userID);
        JsonObject me = owner(live), them = owner(other);
        JsonObject event;
        switch (method) {
            case "requestHostConnection":
                live.hostInvitees.put(other.id, them);
                AtomicEngine.state("CoHostModule", live.id, "invitees", values(live.hostInvitees));
                AtomicEngine.state("CoHostModule", other.id, "applicant", me);
                event = typed("onCoHostRequestReceived");
                event.add("inviter", me);
                event.add("extensionInfo", p.get("extensionInfo"));
                AtomicEngine.emit("CoHostModule.event", other.id, event.toString());
                return AtomicEngine.ok(null);
            case "cancelHostConnection":
                if (live.hostInvitees.remove(other.id) == null) return AtomicEngine.fail("no request to " + userID);
                AtomicEngine.state("CoHostModule", live.id, "invitees", values(live.hostInvitees));
                AtomicEngine.state("CoHostModule", other.id, "applicant", JsonNull.INSTANCE);
                event = typed("onCoHostRequestCancelled");
                event.add("inviter", me);
                event.add("invitee", them);
                AtomicEngine.emit("CoHostModule.event", other.id, event.toString());
                return AtomicEngine.ok(null);
            case "acceptHostConnection":
            case "rejectHostConnection": {
                if (other.hostInvitees.get(live.id) == null) return AtomicEngine.fail("no request from " + userID);
                boolean accept = method.startsWith("accept");
                AtomicEngine.state("CoHostModule", live.id, "applicant", JsonNull.INSTANCE);
                if (accept) live.hostInvitees.put(other.id, them); else other.hostInvitees.remove(live.id);
                AtomicEngine.state("CoHostModule", other.id, "invitees", new JsonArray());
                event = typed(accept ? "onCoHostRequestAccepted" : "onCoHostRequestRejected");
                event.add("invitee", me);
                AtomicEngine.emit("CoHostModule.event", other.id, event.toString());
                if (accept) {
                    coHostState(live, true);
                    coHostState(other, true);
                    event("CoHostModule", other.id, "onCoHostUserJoined", "userInfo", me);
                }
                return AtomicEngine.ok(null);
            }
            default:
                return AtomicEngine.ok(null);
        }
    }

    private static void coHostState(Live live, boolean connected) {
        JsonArray users = new JsonArray();
        if (connected) {
            users.add(owner(live));
            live.hostInvitees.values().forEach(users::add);
        }
        AtomicEngine.state("CoHostModule", live.id, "coHostStatus", new JsonPrimitive(connected ? 0 : 1));
        AtomicEngine.state("CoHostModule", live.id, "connected", users);
    }

    // ── Battles between the host of this live and the hosts it names ──

    private static String[] battle(String method, Live live, JsonObject p) {
        switch (method) {
            case "requestBattle": {
                JsonObject battle = new JsonObject();
                battle.addProperty("battleID", "battle-" + ++battles);
                battle.add("config", p.get("config"));
                JsonObject result = new JsonObject();
                live.battleUsers.clear();
                live.battleUsers.put(text(owner(live), "userID"), owner(live));
                for (JsonElement e : p.getAsJsonArray("userIDList")) {
                    Live other = null;
                    for (String id : AtomicEngine.liveIDs()) if (text(owner(live(id)), "userID").equals(e.getAsString())) other = live(id);
                    result.addProperty(e.getAsString(), other == null ? -1 : 0);
                    if (other != null) live.battleUsers.put(e.getAsString(), owner(other));
                }
                if (live.battleUsers.size() < 2) return AtomicEngine.fail("no host to battle");
                live.battle = battle;
                boolean needResponse = battle.getAsJsonObject("config").get("needResponse").getAsBoolean();
                if (!needResponse) startBattle(live);
                else for (JsonObject invitee : live.battleUsers.values()) {
                    if (invitee.get("liveID").getAsString().equals(live.id)) continue;
                    JsonObject event = typed("onBattleRequestReceived");
                    event.add("battleID", battle.get("battleID"));
                    event.add("inviter", owner(live));
                    event.add("invitee", invitee);
                    AtomicEngine.emit("BattleModule.event", invitee.get("liveID").getAsString(), event.toString());
                }
                JsonObject answer = new JsonObject();
                answer.add("battleInfo", battle);
                answer.add("resultMap", result);
                return AtomicEngine.ok(answer);
            }
            case "acceptBattle":
                for (Live other : lives.values()) {
                    if (other.battle != null && text(other.battle, "battleID").equals(text(p, "battleID"))) {
                        startBattle(other);
                        return AtomicEngine.ok(null);
                    }
                }
                return AtomicEngine.fail("no battle " + text(p, "battleID"));
            case "exitBattle": {
                if (live.battle == null || !text(live.battle, "battleID").equals(text(p, "battleID"))) {
                    return AtomicEngine.fail("not in battle " + text(p, "battleID"));
                }
                JsonObject event = typed("onBattleEnded");
                event.add("battleInfo", live.battle);
                event.addProperty("reason", 1);
                live.battle = null;
                live.battleUsers.clear();
                live.battleScore.clear();
                AtomicEngine.state("BattleModule", live.id, "currentBattleInfo", JsonNull.INSTANCE);
                AtomicEngine.state("BattleModule", live.id, "battleUsers", new JsonArray());
                AtomicEngine.emit("BattleModule.event", live.id, event.toString());
                return AtomicEngine.ok(null);
            }
            default:
                return AtomicEngine.ok(null);
        }
    }

    /** The battle the host of this live asked for starts in the live of each of its users. */
    private static void startBattle(Live from) {
        long now = System.currentTimeMillis();
        from.battle.addProperty("startTime", now / 1000);
        from.battle.addProperty("endTime", now / 1000 + from.battle.getAsJsonObject("config").get("duration").getAsInt());
        JsonArray users = values(from.battleUsers);
        for (JsonObject user : from.battleUsers.values()) {
            Live live = live(text(user, "liveID"));
            live.battle = from.battle;
            live.battleUsers.putAll(from.battleUsers);
            live.battleScore.clear();
            live.battleUsers.keySet().forEach(u -> live.battleScore.put(u, 0));
            AtomicEngine.state("BattleModule", live.id, "currentBattleInfo", live.battle);
            AtomicEngine.state("BattleModule", live.id, "battleUsers", users);
            battleScore(live);
            JsonObject event = typed("onBattleStarted");
            event.add("battleInfo", live.battle);
            event.add("inviter", users.get(0));
            JsonArray invitees = users.deepCopy();
            invitees.remove(0);
            event.add("invitees", invitees);
            AtomicEngine.emit("BattleModule.event", live.id, event.toString());
        }
    }

    private static void battleScore(Live live) {
        JsonObject score = new JsonObject();
        live.battleScore.forEach(score::addProperty);
        AtomicEngine.state("BattleModule", live.id, "battleScore", score);
    }

    // ── Audience, likes, gifts, barrage and the summary they add up to ──

    private static String[] audience(String method, Live live, JsonObject p) {
        String userID = text(p, "userID");
        if (!method.equals("fetchAudienceList") && !live.audience.containsKey(userID)) {
            return AtomicEngine.fail("not in the audience: " + userID);
        }
        JsonObject user = live.audience.get(userID);
        switch (method) {
            case "kickUserOutOfRoom":
                live.audience.remove(userID);
                live.admins.remove(userID);
                event("LiveAudienceModule", live.id, "onAudienceLeft", "userInfo", user);
                break;
            case "setAdministrator":
                live.admins.add(userID);
                event("LiveAudienceModule", live.id, "onAdminJoined", "userInfo", user);
                break;
            case "revokeAdministrator":
                if (!live.admins.remove(userID)) return AtomicEngine.fail("not an admin: " + userID);
                event("LiveAudienceModule", live.id, "onAdminLeft", "userInfo", user);
                break;
            case "disableSendMessage": {
                boolean disable = p.get("disable").getAsBoolean();
                if (disable) live.banned.add(userID); else live.banned.remove(userID);
                JsonObject event = typed("onAudienceMessageDisabled");
                event.add("userInfo", user);
                event.addProperty("isDisable", disable);
                AtomicEngine.emit("LiveAudienceModule.event", live.id, event.toString());
                break;
            }
            default:
                break;
        }
        audienceState(live);
        return AtomicEngine.ok(null);
    }

    private static void audienceState(Live live) {
        JsonArray admins = new JsonArray(), banned = new JsonArray();
        live.admins.forEach(u -> admins.add(live.audience.get(u)));
        live.banned.forEach(u -> banned.add(live.audience.containsKey(u) ? live.audience.get(u) : user(u)));
        AtomicEngine.state("LiveAudienceModule", live.id, "audienceList", values(live.audience));
        AtomicEngine.state("LiveAudienceModule", live.id, "audienceCount", new JsonPrimitive(live.audience.size()));
        AtomicEngine.state("LiveAudienceModule", live.id, "adminList", admins);
        AtomicEngine.state("LiveAudienceModule", live.id, "messageBannedUserList", banned);
    }

    private static String[] like(String method, Live live, JsonObject p) {
        if (!method.equals("sendLike")) return AtomicEngine.ok(null);
        live.likes += p.get("count").getAsInt();
        AtomicEngine.state("LikeModule", live.id, "totalLikeCount", new JsonPrimitive(live.likes));
        JsonObject event = typed("onReceiveLikesMessage");
        event.addProperty("totalLikesReceived", live.likes);
        event.add("sender", self());
        AtomicEngine.emit("LikeModule.event", live.id, event.toString());
        summary(live);
        return AtomicEngine.ok(null);
    }

    private static String[] gift(String method, Live live, JsonObject p) {
        switch (method) {
            case "setGiftEnabled":
                live.giftDisabled = !p.get("enabled").getAsBoolean();
                AtomicEngine.state("GiftModule", live.id, "isGiftEnabled", new JsonPrimitive(!live.giftDisabled));
                return AtomicEngine.ok(null);
            case "refreshUsableGifts":
                // This engine has no gift catalogue from a server: the usable list is empty.
                AtomicEngine.state("GiftModule", live.id, "usableGifts", new JsonArray());
                return AtomicEngine.ok(null);
            case "sendGift": {
                if (live.giftDisabled) return AtomicEngine.fail("gifts are disabled in " + live.id);
                int count = p.get("count").getAsInt();
                if (count <= 0) return AtomicEngine.fail("count must be positive");
                String receiverID = text(p, "receiverID");
                JsonObject receiver = receiverID.isEmpty() ? owner(live) : live.audience.getOrDefault(receiverID, user(receiverID));
                receiverID = text(receiver, "userID");
                JsonObject statistic = live.giftStatistics.computeIfAbsent(receiverID, k -> new JsonObject());
                statistic.addProperty("receiver", receiverID);
                statistic.addProperty("totalGiftCount", (statistic.has("totalGiftCount") ? statistic.get("totalGiftCount").getAsLong() : 0) + count);
                live.gifts += count;
                live.giftSenders.add(text(self(), "userID"));
                statistic.addProperty("totalGiftSendersCount", live.giftSenders.size());
                AtomicEngine.state("GiftModule", live.id, "userGiftStatisticsList", values(live.giftStatistics));
                JsonObject gift = new JsonObject();
                gift.add("giftID", p.get("giftID"));
                JsonObject event = typed("onReceiveGift");
                event.add("gift", gift);
                event.addProperty("count", count);
                event.add("sender", self());
                event.add("receiver", receiver);
                AtomicEngine.emit("GiftModule.event", live.id, event.toString());
                // Gifts to a battle user count for it in every live of the battle.
                for (Live battling : lives.values()) {
                    if (live.battle == null || battling.battle != live.battle || !battling.battleScore.containsKey(receiverID)) continue;
                    battling.battleScore.merge(receiverID, count, Integer::sum);
                    battleScore(battling);
                }
                summary(live);
                return AtomicEngine.ok(null);
            }
            default:
                return AtomicEngine.ok(null);
        }
    }

    private static String[] barrage(String method, Live live, JsonObject p) {
        JsonObject barrage = new JsonObject();
        barrage.addProperty("liveID", live.id);
        barrage.add("sender", self());
        barrage.addProperty("timestampInSecond", System.currentTimeMillis() / 1000);
        switch (method) {
            case "setMessageDisable":
                live.messageDisabled = p.get("disable").getAsBoolean();
                AtomicEngine.state("BarrageModule", live.id, "isMessageDisable", p.get("disable"));
                return AtomicEngine.ok(null);
            case "appendLocalTip":
                barrage = p.getAsJsonObject("barrage");
                break;
            case "sendTextMessage":
            case "sendCustomMessage": {
                if (live.messageDisabled) return AtomicEngine.fail("messages are disabled in " + live.id);
                if (live.banned.contains(text(self(), "userID"))) return AtomicEngine.fail("you may not send messages");
                barrage.addProperty("sequence", ++live.sequence);
                live.messages++;
                summary(live);
                if (method.equals("sendCustomMessage")) {
                    barrage.addProperty("messageType", 1);
                    barrage.add("businessID", p.get("businessID"));
                    barrage.add("data", p.get("data"));
                    JsonObject event = typed("onReceiveCustomMessage");
                    event.add("barrage", barrage);
                    AtomicEngine.emit("BarrageModule.event", live.id, event.toString());
                    return AtomicEngine.ok(null);
                }
                barrage.addProperty("messageType", 0);
                barrage.add("textContent", p.get("text"));
                barrage.add("extensionInfo", p.get("extensionInfo"));
                break;
            }
            default:
                return AtomicEngine.ok(null);
        }
        JsonArray added = new JsonArray();
        added.add(barrage);
        JsonObject event = new JsonObject();
        event.addProperty("property", "messageList");
        event.addProperty("listModifyType", 2);
        event.add("messageList", added);
        AtomicEngine.emit("BarrageModule.stateChanged", live.id, event.toString());
        return AtomicEngine.ok(null);
    }

    private static void summary(Live live) {
        JsonObject info = AtomicEngine.live(live.id);
        JsonObject data = new JsonObject();
        long created = info == null || !info.has("createTime") ? System.currentTimeMillis() : info.get("createTime").getAsLong();
        data.addProperty("totalDuration", System.currentTimeMillis() - created);
        data.addProperty("totalViewers", live.viewers.size());
        data.addProperty("totalGiftsSent", live.gifts);
        data.addProperty("totalGiftUniqueSenders", live.giftSenders.size());
        data.addProperty("totalLikesReceived", live.likes);
        data.addProperty("totalMessageSent", live.messages);
        AtomicEngine.state("LiveSummaryModule", live.id, "summaryData", data);
    }

    // ── Music ─────────────────────────────────────────────────────────────

    private static String[] music(String method, String id, JsonObject p) {
        JsonObject player = music.computeIfAbsent(id, k -> new JsonObject());
        boolean playing = player.has("playURL");
        switch (method) {
            case "startPlay": {
                String path = text(p, "path");
                if (path.isEmpty()) return AtomicEngine.fail("no music path");
                player.addProperty("playURL", path);
                AtomicEngine.state("MusicModule", id, "playURL", new JsonPrimitive(path));
                AtomicEngine.state("MusicModule", id, "playProgress", new JsonPrimitive(0));
                return playStatus(id, 1);
            }
            case "pausePlay":
            case "resumePlay":
                return playing ? playStatus(id, method.startsWith("pause") ? 2 : 1) : AtomicEngine.fail("nothing playing");
            case "stopPlay": {
                if (!playing) return AtomicEngine.fail("nothing playing");
                player.remove("playURL");
                AtomicEngine.state("MusicModule", id, "playURL", new JsonPrimitive(""));
                return playStatus(id, 0);
            }
            case "seek":
                if (!playing) return AtomicEngine.fail("nothing playing");
                AtomicEngine.state("MusicModule", id, "playProgress", p.get("position"));
                return AtomicEngine.ok(null);
            case "setMusicVolume":
                AtomicEngine.state("MusicModule", id, "musicVolume", p.get("volume"));
                return AtomicEngine.ok(null);
            default:
                return AtomicEngine.ok(null);
        }
    }

    private static String[] playStatus(String id, int status) {
        AtomicEngine.state("MusicModule", id, "playStatus", new JsonPrimitive(status));
        return AtomicEngine.ok(null);
    }

    // ── Conference room participants ──────────────────────────────────────

    private static String[] participant(String method, String roomID, JsonObject p) {
        Map<String, JsonObject> room = participants.get(roomID);
        if (room == null) return AtomicEngine.fail("not in room " + roomID);
        String userID = p.has("userID") ? text(p, "userID") : text(self(), "userID");
        JsonObject user = room.get(userID);
        switch (method) {
            case "getParticipantList":
            case "getAudienceList":
            case "searchUsers": {
                JsonArray list = new JsonArray();
                String keyword = text(p, "keyword");
                if (!method.equals("getAudienceList")) for (JsonObject u : room.values()) {
                    if (text(u, "userID").contains(keyword) || text(u, "userName").contains(keyword)) list.add(u);
                }
                if (method.equals("getParticipantList")) AtomicEngine.state("RoomParticipantStore", roomID, "participantList", list);
                JsonObject answer = new JsonObject();
                answer.add("list", list);
                answer.addProperty("nextCursor", "");
                return AtomicEngine.ok(answer);
            }
            default:
                break;
        }
        if (user == null) return AtomicEngine.fail("no participant " + userID);
        switch (method) {
            case "updateParticipantNameCard":
                user.add("nameCard", p.get("nameCard"));
                break;
            case "updateParticipantMetaData":
                user.add("metaData", p.get("metaData"));
                break;
            case "muteMicrophone":
            case "unmuteMicrophone":
                user.addProperty("microphoneStatus", method.startsWith("un") ? 1 : 0);
                AtomicEngine.state("RoomParticipantStore", roomID, "localParticipant", user);
                break;
            case "setAdmin":
            case "revokeAdmin":
                user.addProperty("role", method.equals("setAdmin") ? 1 : 2);
                event("RoomParticipantStore", roomID, method.equals("setAdmin") ? "onAdminSet" : "onAdminRevoked", "userInfo", user);
                break;
            case "kickUser":
                room.remove(userID);
                event("RoomParticipantStore", roomID, "onParticipantLeft", "participant", user);
                break;
            case "disableUserMessage": {
                user.add("isMessageDisabled", p.get("disable"));
                JsonObject event = typed("onUserMessageDisabled");
                event.add("isDisabled", p.get("disable"));
                event.add("operator", self());
                AtomicEngine.emit("RoomParticipantStore.event", roomID, event.toString());
                break;
            }
            case "transferOwner": {
                JsonObject old = null;
                for (JsonObject u : room.values()) if (u.get("role").getAsInt() == 0) old = u;
                if (old != null) old.addProperty("role", 2);
                user.addProperty("role", 0);
                JsonObject event = typed("onOwnerChanged");
                event.add("newOwner", user);
                event.add("oldOwner", old == null ? new JsonObject() : old);
                AtomicEngine.emit("RoomParticipantStore.event", roomID, event.toString());
                break;
            }
            default:
                return AtomicEngine.ok(null);
        }
        participantState(roomID);
        return AtomicEngine.ok(null);
    }

    private static void participantState(String roomID) {
        Map<String, JsonObject> room = participants.get(roomID);
        JsonArray admins = new JsonArray(), muted = new JsonArray();
        for (JsonObject u : room.values()) {
            if (u.get("role").getAsInt() == 1) admins.add(u);
            if (u.has("isMessageDisabled") && u.get("isMessageDisabled").getAsBoolean()) muted.add(u);
        }
        AtomicEngine.state("RoomParticipantStore", roomID, "participantList", values(room));
        AtomicEngine.state("RoomParticipantStore", roomID, "adminList", admins);
        AtomicEngine.state("RoomParticipantStore", roomID, "messageDisabledUserList", muted);
    }

    // ── Transcriber: running flags and configs; no audio reaches this engine, so no messages ──

    private static String[] transcriber(String method, String roomID, JsonObject p) {
        String what = method.contains("Interpretation") ? "Interpretation" : "Transcription";
        String running = "is" + what + "Running";
        switch (method) {
            case "startTranscription":
            case "startInterpretation":
            case "updateTranscription":
            case "updateInterpretation": {
                if (method.startsWith("update") && !running(roomID, running)) return AtomicEngine.fail(what + " is not running");
                JsonObject config = new JsonObject();
                if (what.equals("Transcription")) {
                    AtomicEngine.state("AITranscriberModule", roomID, "selfLanguage", p.get("sourceLanguage"));
                    config.add("enableTranslation", p.get("enableTranslation"));
                } else {
                    config.add("voice", p.get("voice"));
                }
                AtomicEngine.state("AITranscriberModule", roomID, what.toLowerCase() + "Config", config);
                setRunning(roomID, running, true);
                return AtomicEngine.ok(null);
            }
            case "stopTranscription":
            case "stopInterpretation":
                if (!running(roomID, running)) return AtomicEngine.fail(what + " is not running");
                setRunning(roomID, running, false);
                return AtomicEngine.ok(null);
            case "startRealtimeTranscriber":
            case "stopRealtimeTranscriber": {
                boolean start = method.startsWith("start");
                if (running(roomID, "robot") == start) return AtomicEngine.fail("transcriber already " + (start ? "started" : "stopped"));
                setRunning(roomID, "robot", start);
                JsonObject event = typed(start ? "onRealtimeTranscriberStarted" : "onRealtimeTranscriberStopped");
                event.addProperty("transcriberRobotID", "robot-" + roomID);
                AtomicEngine.emit("AITranscriberModule.event", roomID, event.toString());
                return AtomicEngine.ok(null);
            }
            case "setInterpretationVolume":
                AtomicEngine.state("AITranscriberModule", roomID, "interpretationVolume", p.get("volume"));
                return AtomicEngine.ok(null);
            default:
                return AtomicEngine.ok(null);
        }
    }

    private static final Map<String, Boolean> transcribers = new HashMap<>();

    private static boolean running(String roomID, String flag) {
        return transcribers.getOrDefault(roomID + "/" + flag, false);
    }

    private static void setRunning(String roomID, String flag, boolean on) {
        transcribers.put(roomID + "/" + flag, on);
        if (!flag.equals("robot")) AtomicEngine.state("AITranscriberModule", roomID, flag, new JsonPrimitive(on));
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    private static JsonObject typed(String type) {
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        return event;
    }

    private static void event(String module, String id, String type, String key, JsonObject value) {
        JsonObject event = typed(type);
        event.add(key, value);
        AtomicEngine.emit(module + ".event", id, event.toString());
    }

    private static JsonArray values(Map<String, JsonObject> map) {
        JsonArray array = new JsonArray();
        map.values().forEach(array::add);
        return array;
    }
}
