// Part of the platform server stand-in (PlatformServer): the friends server (friendapi: friend requests, friend list,
// remarks, search, the sensitive-word list), the portrait server (portraitapi) and the base-data server's
// recent games (basedataapi), for the friends module com.ct108.tcysdk. The caller is the UserID of the request's
// Authorization header; users are the accounts of Accounts; a user's portrait is the one set through the portrait
// service (Portraits), served by the picture host; everything lives in memory. What the friends server
// pushes to the other user (a request, an agreement, a deletion) goes through the IM stand-in (ImNetSdk.notify).
package standin.platform;

import standin.imnet.ImNetSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Friends extends Area {

    /** The answer when the caller is not a signed-in account (ProtocalKey.ACCESSTOKENOVER_CODE). */
    public static final int NOT_SIGNED_IN = 10003;
    /** Answers of invite/excute for a request already agreed to, refused, or gone. */
    public static final int INVITE_AGREED = 2010109, INVITE_REFUSED = 2010112, INVITE_GONE = 2010103;

    // the IM pushes (CtNativeImManager: IM_RELATION_CHANGED with DELETE_FRIEND / ADDFRIENDSUCCESS, IM_FRIEND_REQUEST)
    private static final int RELATION = 3, FRIEND_REQUEST = 4, DELETED = 1, AGREED = 11;

    /** One side of a friendship: what the owner keeps about the friend. */
    static class Link {
        String remark = "";
        String source = "";
        String fromAppId = "";
        boolean addedByOwner;
        boolean deleted;
    }

    /** A friend request from one user to another. */
    static class Invite {
        int from;
        int to;
        String info = "";
        String source = "";
        String fromAppId = "";
        String through = "";
        String state = "0";
        long created;
        long timespan;
    }

    private static final Pattern USER_ID = Pattern.compile("UserID=(\\d+)");

    private final Accounts accounts;
    private final Portraits portraits;
    private final Map<Integer, Map<Integer, Link>> friends = new HashMap<Integer, Map<Integer, Link>>();
    private final List<Invite> invites = new ArrayList<Invite>();
    private final Map<Integer, JSONArray> games = new HashMap<Integer, JSONArray>();
    private final List<String> sensitiveWords = new ArrayList<String>();
    private int sensitiveWordsVersion;
    private long clock;

    Friends(Accounts accounts, Portraits portraits) {
        this.accounts = accounts;
        this.portraits = portraits;
        on("invite/add", this::addInvite);
        on("invite/excute", this::answerInvite);
        on("invite/delete", this::deleteInvite);
        on("invite/GetInviteListByTime", this::inviteList);
        on("invite/GetInviteListByTime/", this::inviteList);
        on("friend/getallfriends", this::friendList);
        on("friend/deletefriend", this::deleteFriend);
        on("friend/excuteremark", this::remark);
        on("friend/search", this::search);
        on("filterword/checkversion", this::wordsVersion);
        on("filterword/testcheckversion", this::wordsVersion);
        on("filterword/words", this::words);
        on("portrait/getportrait", this::portrait);
        on("portrait/getuserportraits", this::userPortraits);
        on("userrecentlyongame/getusergame", this::recentGames);
        on("userrecentlyongame/getusergame/", this::recentGames);
    }

    // ---- what tests read and set ----

    /** Whether owner has friend in the list (not deleted on owner's side). */
    public synchronized boolean areFriends(int owner, int friend) {
        Link link = links(owner).get(friend);
        return link != null && !link.deleted;
    }

    public synchronized String remarkOf(int owner, int friend) {
        Link link = links(owner).get(friend);
        return link == null ? null : link.remark;
    }

    /** The state of the request from one user to another ("0" open, "1" agreed, "2" refused), or null. */
    public synchronized String inviteState(int from, int to) {
        Invite invite = invite(from, to);
        return invite == null ? null : invite.state;
    }

    /** A game the user played, as the base-data server lists it (GID, Gcode, GName, Win, Loss, ...). */
    public synchronized void played(int userId, JSONObject game) {
        if (!games.containsKey(userId)) {
            games.put(userId, new JSONArray());
        }
        games.get(userId).put(game);
    }

    /** The platform's list of sensitive words (a new version of it). */
    public synchronized void sensitiveWords(String... words) {
        sensitiveWords.clear();
        sensitiveWords.addAll(Arrays.asList(words));
        sensitiveWordsVersion++;
    }

    // ---- the endpoints ----

    /** A newer word list than the client's version: its version and where to download it; else nothing. */
    private JSONObject wordsVersion(Call c) throws Exception {
        String current = sensitiveWordsVersion == 0 ? "" : String.valueOf(sensitiveWordsVersion);
        boolean newer = !current.isEmpty() && !current.equals(c.param("versionnum"));
        return ok(new JSONObject().put("versionnum", newer ? current : "")
                .put("url", newer ? "http://friendapi.service.example/filterword/words" : ""));
    }

    /** The word list as a text file, one word a line. */
    private JSONObject words(Call c) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String word : sensitiveWords) {
            text.append(word).append('\n');
        }
        c.file = text.toString().getBytes("UTF-8");
        return new JSONObject();
    }

    private JSONObject addInvite(Call c) throws Exception {
        Accounts.User me = caller(c);
        Accounts.User to = user(c.param("receviceid"));
        if (me == null) {
            return fail(NOT_SIGNED_IN, "用户未登录");
        }
        if (to == null || to.id == me.id) {
            return fail(-1, "用户不存在");
        }
        if (areFriends(me.id, to.id) && areFriends(to.id, me.id)) {
            return fail(-1, "你们已经是好友了");
        }
        Invite invite = invite(me.id, to.id);
        if (invite == null) {
            invite = new Invite();
            invite.from = me.id;
            invite.to = to.id;
            invites.add(invite);
        }
        invite.info = text(c.param("inviteinfo"));
        invite.source = text(c.param("Source"));
        invite.fromAppId = text(c.param("FromAppId"));
        invite.through = text(c.param("ThroughData"));
        invite.state = "0";
        invite.created = now();
        invite.timespan = invite.created;
        JSONObject push = new JSONObject()
                .put("SendId", String.valueOf(me.id))
                .put("SendName", name(me))
                .put("TimeSpan", String.valueOf(invite.timespan))
                .put("PortraitUrl", portraitUrl(me.id))
                .put("PortraitStatus", 1)
                .put("Sex", me.sex)
                .put("State", 0)
                .put("InviteInfo", invite.info)
                .put("Source", invite.source)
                .put("SourceName", invite.source)
                .put("FromAppId", invite.fromAppId)
                .put("FromAppName", "")
                .put("ThroughData", invite.through);
        ImNetSdk.notify(String.valueOf(to.id), FRIEND_REQUEST, new JSONObject().put("fo", push.toString()).toString());
        return ok(JSONObject.NULL);
    }

    private JSONObject answerInvite(Call c) throws Exception {
        Accounts.User me = caller(c);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "用户未登录");
        }
        Accounts.User from = user(c.param("receviceid"));
        Invite invite = from == null ? null : invite(from.id, me.id);
        if (invite == null) {
            return fail(INVITE_GONE, "申请已过期");
        }
        if (invite.state.equals("1")) {
            return fail(INVITE_AGREED, "已经同意过该申请");
        }
        if (invite.state.equals("2")) {
            return fail(INVITE_REFUSED, "已经拒绝过该申请");
        }
        invite.timespan = now();
        if (!"1".equals(c.param("State"))) {
            invite.state = "2";
            return ok(JSONObject.NULL);
        }
        invite.state = "1";
        Link mine = link(me.id, from.id, invite, false);
        String remark = c.param("Remark");
        if (remark != null) {
            mine.remark = remark;
        }
        Link theirs = link(from.id, me.id, invite, true);
        JSONObject push = new JSONObject()
                .put("UserId", String.valueOf(me.id))
                .put("UserName", name(me))
                .put("Remark", theirs.remark)
                .put("PortraitUrl", portraitUrl(me.id))
                .put("PortraitStatus", 1)
                .put("Sex", me.sex)
                .put("State", 0)
                .put("OnAppName", "")
                .put("GameCode", "")
                .put("Source", theirs.source)
                .put("SourceName", theirs.source)
                .put("FromAppId", theirs.fromAppId)
                .put("FromAppName", "")
                .put("AddState", true);
        ImNetSdk.notify(String.valueOf(from.id), RELATION, new JSONObject().put("ty", AGREED).put("fo", push.toString()).toString());
        return ok(friendJson(me.id, from.id));
    }

    private JSONObject deleteInvite(Call c) throws Exception {
        Accounts.User me = caller(c);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "用户未登录");
        }
        Accounts.User from = user(c.param("SendId"));
        Invite invite = from == null ? null : invite(from.id, me.id);
        if (invite == null) {
            return fail(-1, "申请不存在");
        }
        invites.remove(invite);
        return ok(true);
    }

    private JSONObject inviteList(Call c) throws Exception {
        Accounts.User me = caller(c);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "用户未登录");
        }
        long since = number(c.param("timespan"));
        JSONArray list = new JSONArray();
        long latest = since;
        for (Invite invite : invites) {
            if (invite.to != me.id || invite.timespan <= since) {
                continue;
            }
            Accounts.User from = accounts.byId(invite.from);
            list.put(new JSONObject()
                    .put("FriendId", String.valueOf(invite.from))
                    .put("FriendName", name(from))
                    .put("PortraitUrl", portraitUrl(invite.from))
                    .put("PortraitStatus", 1)
                    .put("Sex", from == null ? 0 : from.sex)
                    .put("State", invite.state)
                    .put("Source", invite.source)
                    .put("SourceName", invite.source)
                    .put("FromAppId", invite.fromAppId)
                    .put("FromAppName", "")
                    .put("InviteInfo", invite.info)
                    .put("ThroughData", invite.through)
                    .put("CreateTime", String.valueOf(invite.created))
                    .put("TimeSpan", String.valueOf(invite.timespan)));
            latest = Math.max(latest, invite.timespan);
        }
        return ok(new JSONObject().put("timespan", latest).put("list", list));
    }

    private JSONObject friendList(Call c) throws Exception {
        Accounts.User me = caller(c);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "用户未登录");
        }
        JSONArray list = new JSONArray();
        for (Integer friend : links(me.id).keySet()) {
            list.put(friendJson(me.id, friend));
        }
        return ok(new JSONObject().put("timespan", now()).put("list", list));
    }

    private JSONObject deleteFriend(Call c) throws Exception {
        Accounts.User me = caller(c);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "用户未登录");
        }
        Accounts.User friend = user(c.param("FriendId"));
        if (friend == null || links(me.id).remove(friend.id) == null) {
            return fail(-1, "不是好友");
        }
        Link other = links(friend.id).get(me.id);
        if (other != null) {
            other.deleted = true;
        }
        ImNetSdk.notify(String.valueOf(friend.id), RELATION, new JSONObject().put("ty", DELETED).put("fd", me.id).toString());
        return ok(true);
    }

    private JSONObject remark(Call c) throws Exception {
        Accounts.User me = caller(c);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "用户未登录");
        }
        Accounts.User friend = user(c.param("FriendId"));
        Link link = friend == null ? null : links(me.id).get(friend.id);
        if (link == null) {
            return fail(-1, "不是好友");
        }
        link.remark = text(c.param("Remark"));
        return ok(true);
    }

    private JSONObject search(Call c) throws Exception {
        Accounts.User me = caller(c);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "用户未登录");
        }
        JSONArray list = new JSONArray();
        Accounts.User found = user(c.param("key"));
        if (found != null) {
            Link link = links(me.id).get(found.id);
            list.put(new JSONObject()
                    .put("FriendId", String.valueOf(found.id))
                    .put("FriendName", name(found))
                    .put("Remark", link == null ? "" : link.remark)
                    .put("PortraitUrl", portraitUrl(found.id))
                    .put("PortraitStatus", 1)
                    .put("Sex", found.sex)
                    .put("State", 0)
                    .put("OnAppName", "")
                    .put("IsFriend", link != null && !link.deleted)
                    .put("Way", ""));
        }
        return ok(list);
    }

    private JSONObject portrait(Call c) throws Exception {
        Accounts.User me = caller(c);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "用户未登录");
        }
        Object info = portraits.portrait(me.id) != null ? portraitJson(me.id) : JSONObject.NULL;
        return ok(new JSONObject().put("PendingAuditShow", 0).put("UserPortraitInfo", info));
    }

    private JSONObject userPortraits(Call c) throws Exception {
        JSONArray ids = c.list;
        if (ids == null && c.body.startsWith("{")) {
            ids = new JSONObject(c.body).optJSONArray("UserIDs");
        }
        JSONArray infos = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (portraits.portrait(ids.getInt(i)) != null) {
                infos.put(portraitJson(ids.getInt(i)));
            }
        }
        return ok(new JSONObject().put("PendingAuditShow", 0).put("UserPortraitInfos", infos));
    }

    private JSONObject recentGames(Call c) throws Exception {
        JSONArray all = games.get((int) number(c.param("UserId")));
        JSONArray list = new JSONArray();
        int count = (int) number(c.param("Count"));
        for (int i = 0; all != null && i < all.length() && (count <= 0 || i < count); i++) {
            list.put(all.get(i));
        }
        return new JSONObject().put("Status", 1).put("Message", "").put("Data", list);
    }

    // ---- helpers ----

    private Accounts.User caller(Call c) {
        String auth = c.header("Authorization");
        Matcher m = auth == null ? null : USER_ID.matcher(auth);
        return m != null && m.find() ? accounts.byId(Integer.parseInt(m.group(1))) : null;
    }

    private Accounts.User user(String id) {
        try {
            return id == null ? null : accounts.byId(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Map<Integer, Link> links(int owner) {
        if (!friends.containsKey(owner)) {
            friends.put(owner, new LinkedHashMap<Integer, Link>());
        }
        return friends.get(owner);
    }

    private Link link(int owner, int friend, Invite invite, boolean addedByOwner) {
        Link link = links(owner).get(friend);
        if (link == null) {
            link = new Link();
            links(owner).put(friend, link);
        }
        link.deleted = false;
        link.source = invite.source;
        link.fromAppId = invite.fromAppId;
        link.addedByOwner = addedByOwner;
        return link;
    }

    private Invite invite(int from, int to) {
        for (Invite invite : invites) {
            if (invite.from == from && invite.to == to) {
                return invite;
            }
        }
        return null;
    }

    private JSONObject friendJson(int owner, int friend) throws Exception {
        Link link = links(owner).get(friend);
        Accounts.User user = accounts.byId(friend);
        return new JSONObject()
                .put("FriendId", String.valueOf(friend))
                .put("FriendName", name(user))
                .put("Remark", link.remark)
                .put("PortraitUrl", portraitUrl(friend))
                .put("PortraitStatus", 1)
                .put("Sex", user == null ? 0 : user.sex)
                .put("State", 0)
                .put("OnAppName", "")
                .put("GameCode", "")
                .put("Source", link.source)
                .put("SourceName", link.source)
                .put("FromAppId", link.fromAppId)
                .put("FromAppName", "")
                .put("AddState", link.addedByOwner)
                .put("DeleteState", link.deleted);
    }

    private JSONObject portraitJson(int userId) throws Exception {
        return new JSONObject().put("UserID", userId).put("PortraitKey", portraits.portrait(userId)).put("Status", 1)
                .put("UpdateTimestamp", now()).put("FromAppID", 0).put("PortraitUrl", portraitUrl(userId));
    }

    private String portraitUrl(int userId) {
        String key = portraits.portrait(userId);
        return key == null ? "" : "http://image-files.example/" + key;
    }

    private static String name(Accounts.User user) {
        if (user == null) {
            return "";
        }
        return user.nickName == null || user.nickName.isEmpty() ? user.name : user.nickName;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }
}
