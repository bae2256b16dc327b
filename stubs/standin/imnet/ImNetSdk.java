// Stand-in for the maker's IM module libimnetmsdk.so and the IM server behind it. The natives of
// com.beldaro.chat.CtNativeImManager (stubs/native/imnetmsdk.c) hand their arguments to the static methods of the
// same name here, with the calling CtNativeImManager. Each request gets a sequence number at once; its answer
// comes later through CtNativeImManager.OnResponse(seq, type, err, json) from this module's own thread, as a
// network library answers; pushes come through OnNotify(type, json) and log lines through OnLog(text).
// The server side is in memory: IM tokens it issued, the messages sent to each user (kept per session until that
// user acknowledges them, and handed over as unread sessions when the user signs in), chat rooms, notifications.
// The module reads the config loadIMNET is given: {"Server", "Port", "ReconnectTimes"}; without a config naming a
// server it cannot sign in.
package standin.imnet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImNetSdk {

    // answer types and push types of the module (CtNativeImManager's constants)
    static final int LOGIN = 1, ACK = 11, SEND = 21, NOREAD = 31, SESSIONMSG = 41, LOGOUT = 51;
    static final int JOIN = 61, LEAVE = 62, ROOMSEND = 63;
    static final int NEW_MSG = 1, KICK = 6, ROOM_STATUS = 11, ROOM_MSG = 12, CUT = 97, RECONNECTED = 98,
            RECONNECT_FAILED = 99;
    static final int ERR_ALREADY = 4001, ERR_TOKEN = 1004, ERR_CONNECT = 201, ERR_BAD_REQUEST = 2;
    /** how long a round trip to the IM server takes */
    static final long LATENCY_MS = 50;
    static final long TOKEN_LIFETIME_MS = 24L * 3600 * 1000;

    // ---- server side: the same for every client of this process ----
    private static final Map<String, Object[]> tokens = new HashMap<String, Object[]>(); // token -> {uid, expiry}
    private static final Map<String, List<JSONObject>> sessions = new LinkedHashMap<String, List<JSONObject>>();
    private static final Map<String, Long> acked = new HashMap<String, Long>(); // "sd|uid" -> max acked seq
    private static final Map<String, Set<String>> rooms = new HashMap<String, Set<String>>();
    private static final Map<String, List<Object[]>> waitingNotifies = new HashMap<String, List<Object[]>>();
    private static long nextMsgSeq = 100000;

    // ---- client side: the module is one library a process ----
    private static final ScheduledExecutorService net = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "imnetmsdk");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger seq = new AtomicInteger();
    private static Object manager;
    private static JSONObject config;
    private static String uid;
    private static String token;
    private static int lastError;
    private static boolean cutWhileSending;

    // ---------------- natives ----------------

    public static synchronized void loadIMNET(Object mgr, String cfg) {
        manager = mgr;
        try {
            config = new JSONObject(cfg);
        } catch (Exception e) {
            config = null;
        }
        log("loadIMNET " + (config == null ? "without a valid config" : config.optString("Server")));
    }

    public static synchronized void unloadIMNET(Object mgr) {
        config = null;
        uid = null;
    }

    public static synchronized int signIn(Object mgr, String params) {
        manager = mgr;
        if (config == null || config.optString("Server").isEmpty()) {
            lastError = ERR_CONNECT;
            return 0;
        }
        final JSONObject p;
        try {
            p = new JSONObject(params);
        } catch (Exception e) {
            lastError = ERR_BAD_REQUEST;
            return 0;
        }
        final int s = seq.incrementAndGet();
        log("connect " + config.optString("Server") + ":" + config.optInt("Port") + " as " + p.optString("uid"));
        later(() -> {
            String user = p.optString("uid");
            int err;
            synchronized (ImNetSdk.class) {
                if (!tokenValid(p.optString("token"), user)) {
                    err = ERR_TOKEN;
                } else if (user.equals(uid)) {
                    err = ERR_ALREADY;
                } else {
                    err = 0;
                    uid = user;
                    token = p.optString("token");
                }
            }
            respond(s, LOGIN, err, null);
            if (err == 0) {
                List<Object[]> waiting;
                synchronized (ImNetSdk.class) {
                    waiting = waitingNotifies.remove(user);
                }
                if (waiting != null) {
                    for (Object[] n : waiting) {
                        push((Integer) n[0], (String) n[1]);
                    }
                }
            }
        });
        return s;
    }

    public static synchronized void signOut(Object mgr, int type) {
        if (uid != null) {
            leaveAllRooms(uid);
            log("signOut " + uid + " (" + type + ")");
            uid = null;
            token = null;
            respondLater(seq.incrementAndGet(), LOGOUT, 0, null);
        }
    }

    public static synchronized int sendMessage(Object mgr, byte[] desc) {
        if (uid == null) {
            lastError = ERR_CONNECT;
            return 0;
        }
        int s = seq.incrementAndGet();
        if (cutWhileSending) {
            cutWhileSending = false;
            respondLater(s, SEND, ERR_CONNECT, null);
            cut();
            return s;
        }
        try {
            // CtNativeImManager encodes with the platform charset (String.getBytes())
            JSONObject in = new JSONObject(new String(desc, Charset.defaultCharset()));
            String to = in.optString("td");
            if (to.isEmpty()) {
                respondLater(s, SEND, ERR_BAD_REQUEST, null);
                return s;
            }
            JSONObject msg = store(uid, to, in);
            respondLater(s, SEND, 0, new JSONObject().put("tm", msg.getLong("tm")).toString());
            if (to.equals(uid)) {
                pushLater(NEW_MSG, msg.toString());
            }
        } catch (Exception e) {
            respondLater(s, SEND, ERR_BAD_REQUEST, null);
        }
        return s;
    }

    public static synchronized int messageAcknowledged(Object mgr, String json) {
        if (uid == null) {
            lastError = ERR_CONNECT;
            return 0;
        }
        int s = seq.incrementAndGet();
        try {
            JSONObject in = new JSONObject(json);
            String key = in.getString("sd") + "|" + uid;
            long max = Long.parseLong(in.getString("maxseq"));
            if (acked.get(key) == null || acked.get(key) < max) {
                acked.put(key, max);
            }
            respondLater(s, ACK, 0, null);
        } catch (Exception e) {
            respondLater(s, ACK, ERR_BAD_REQUEST, null);
        }
        return s;
    }

    public static synchronized int getLastError(Object mgr) {
        return lastError;
    }

    /** The sessions holding messages to the signed-in user that the user has not acknowledged. */
    public static synchronized int getNoReadSession(Object mgr) {
        if (uid == null) {
            lastError = ERR_CONNECT;
            return 0;
        }
        int s = seq.incrementAndGet();
        JSONArray array = new JSONArray();
        for (String sd : sessions.keySet()) {
            if (!unread(sd).isEmpty()) {
                array.put(new JSONObject(single("sd", sd)));
            }
        }
        respondLater(s, NOREAD, 0, new JSONObject(single("array", array)).toString());
        return s;
    }

    /** The unacknowledged messages of a session, newest first. */
    public static synchronized int getSessionMsg(Object mgr, String sd) {
        if (uid == null) {
            lastError = ERR_CONNECT;
            return 0;
        }
        int s = seq.incrementAndGet();
        JSONArray array = new JSONArray();
        List<JSONObject> list = unread(sd);
        for (int i = list.size() - 1; i >= 0; i--) {
            array.put(list.get(i));
        }
        respondLater(s, SESSIONMSG, 0, new JSONObject(single("array", array)).toString());
        return s;
    }

    public static synchronized int joinChatRoom(Object mgr, String room, int type) {
        if (uid == null) {
            lastError = ERR_CONNECT;
            return 0;
        }
        int s = seq.incrementAndGet();
        Set<String> members = rooms.get(room);
        if (members == null) {
            members = new LinkedHashSet<String>();
            rooms.put(room, members);
        }
        members.add(uid);
        JSONArray array = new JSONArray();
        try {
            for (String member : members) {
                array.put(new JSONObject().put("id", Integer.parseInt(member)).put("status", 1));
            }
        } catch (Exception e) {
            respondLater(s, JOIN, ERR_BAD_REQUEST, null);
            return s;
        }
        respondLater(s, JOIN, 0, new JSONObject(single("array", array)).toString());
        return s;
    }

    public static synchronized int leaveChatRoom(Object mgr, String room, int type) {
        if (uid == null) {
            lastError = ERR_CONNECT;
            return 0;
        }
        int s = seq.incrementAndGet();
        Set<String> members = rooms.get(room);
        respondLater(s, LEAVE, members != null && members.remove(uid) ? 0 : ERR_BAD_REQUEST, null);
        return s;
    }

    public static synchronized int sendChatRoomMsg(Object mgr, String room, byte[] desc) {
        if (uid == null) {
            lastError = ERR_CONNECT;
            return 0;
        }
        int s = seq.incrementAndGet();
        Set<String> members = rooms.get(room);
        if (members == null || !members.contains(uid)) {
            respondLater(s, ROOMSEND, ERR_BAD_REQUEST, null);
            return s;
        }
        try {
            JSONObject in = new JSONObject(new String(desc, Charset.defaultCharset()));
            respondLater(s, ROOMSEND, 0, new JSONObject(single("tm", roomMessage(uid, room, in).getLong("tm"))).toString());
        } catch (Exception e) {
            respondLater(s, ROOMSEND, ERR_BAD_REQUEST, null);
        }
        return s;
    }

    // ---------------- the server's side: what other users and the platform do ----------------

    /** Issues an IM token for a user (the friends API hands it to the client). */
    public static synchronized String issueToken(String user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, new Object[]{user, System.currentTimeMillis() + TOKEN_LIFETIME_MS});
        return t;
    }

    /** A message another user (or the system user 11) sends from elsewhere. */
    public static synchronized void deliver(String from, String to, int ty, String mg, String ex) {
        try {
            JSONObject in = new JSONObject().put("ty", ty).put("mg", mg).put("os", 6);
            if (ex != null) {
                in.put("ex", ex);
            }
            JSONObject msg = store(from, to, in);
            if (to.equals(uid)) {
                pushLater(NEW_MSG, msg.toString());
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A message another member sends to a chat room (who joins the room by sending). */
    public static synchronized void deliverToRoom(String from, String room, int ty, String mg) {
        try {
            roomMessage(from, room, new JSONObject().put("ty", ty).put("mg", mg).put("os", 6));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A push for a user (presence 2, relation 3, friend request 4, game status 5); kept until the user signs in. */
    public static synchronized void notify(String user, int type, String json) {
        if (user.equals(uid)) {
            pushLater(type, json);
        } else {
            List<Object[]> list = waitingNotifies.get(user);
            if (list == null) {
                list = new ArrayList<Object[]>();
                waitingNotifies.put(user, list);
            }
            list.add(new Object[]{type, json});
        }
    }

    /** The user signed in on another device: this client is put off line. */
    public static synchronized void kick(String user) {
        if (user.equals(uid)) {
            leaveAllRooms(uid);
            uid = null;
            pushLater(KICK, null);
        }
    }

    /** The connection drops; the module reconnects with its token when the config allows reconnecting. */
    public static synchronized void cut() {
        if (uid == null) {
            return;
        }
        pushLater(CUT, null);
        boolean ok = config.optInt("ReconnectTimes") > 0 && tokenValid(token, uid);
        if (!ok) {
            leaveAllRooms(uid);
            uid = null;
        }
        pushLater(ok ? RECONNECTED : RECONNECT_FAILED, null);
    }

    /** The connection drops while the next message is on its way: the message is lost (its answer is an error), then as cut(). */
    public static synchronized void cutWhileSending() {
        cutWhileSending = true;
    }

    // ---------------- inside ----------------

    private static boolean tokenValid(String t, String user) {
        Object[] entry = tokens.get(t);
        return entry != null && entry[0].equals(user) && (Long) entry[1] > System.currentTimeMillis();
    }

    private static String sessionId(String a, String b) {
        try {
            long x = Long.parseLong(a), y = Long.parseLong(b);
            return Math.min(x, y) + "_" + Math.max(x, y);
        } catch (NumberFormatException e) {
            return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
        }
    }

    private static JSONObject store(String from, String to, JSONObject in) throws Exception {
        String sd = sessionId(from, to);
        JSONObject msg = stamp(from, sd, in).put("td", to);
        List<JSONObject> list = sessions.get(sd);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            sessions.put(sd, list);
        }
        list.add(msg);
        return msg;
    }

    private static JSONObject stamp(String from, String sd, JSONObject in) throws Exception {
        long sq = ++nextMsgSeq;
        JSONObject msg = new JSONObject().put("ty", in.optInt("ty")).put("fd", from).put("sq", "" + sq)
                .put("tm", System.currentTimeMillis() / 1000).put("os", in.optInt("os")).put("sd", sd)
                .put("hd", "h" + sq).put("mg", in.optString("mg"));
        if (in.has("ex")) {
            msg.put("ex", in.getString("ex"));
        }
        return msg;
    }

    private static JSONObject roomMessage(String from, String room, JSONObject in) throws Exception {
        Set<String> members = rooms.get(room);
        if (members == null) {
            members = new LinkedHashSet<String>();
            rooms.put(room, members);
        }
        if (members.add(from) && uid != null && members.contains(uid)) {
            pushLater(ROOM_STATUS, new JSONObject().put("fd", Integer.parseInt(from)).put("st", 1).put("td", room).toString());
        }
        JSONObject msg = stamp(from, room, in);
        if (uid != null && !from.equals(uid) && members.contains(uid)) {
            pushLater(ROOM_MSG, msg.toString());
        }
        return msg;
    }

    private static void leaveAllRooms(String user) {
        for (Set<String> members : rooms.values()) {
            members.remove(user);
        }
    }

    private static List<JSONObject> unread(String sd) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        List<JSONObject> all = sessions.get(sd);
        Long max = acked.get(sd + "|" + uid);
        if (all != null) {
            for (JSONObject msg : all) {
                if (uid.equals(msg.optString("td")) && (max == null || Long.parseLong(msg.optString("sq")) > max)) {
                    list.add(msg);
                }
            }
        }
        return list;
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    private static void later(Runnable r) {
        net.schedule(r, LATENCY_MS, TimeUnit.MILLISECONDS);
    }

    private static void respondLater(final int s, final int type, final int err, final String json) {
        later(() -> respond(s, type, err, json));
    }

    private static void pushLater(final int type, final String json) {
        later(() -> push(type, json));
    }

    private static void respond(int s, int type, int err, String json) {
        call("OnResponse", new Class<?>[]{int.class, int.class, int.class, byte[].class}, s, type, err, bytes(json));
    }

    private static void push(int type, String json) {
        call("OnNotify", new Class<?>[]{int.class, byte[].class}, type, bytes(json));
    }

    private static void log(String text) {
        if (manager != null) {
            later(() -> call("OnLog", new Class<?>[]{byte[].class}, (Object) bytes(text)));
        }
    }

    private static byte[] bytes(String s) {
        return s == null ? null : s.getBytes(Charset.forName("UTF-8"));
    }

    private static void call(String name, Class<?>[] types, Object... args) {
        try {
            Method m = manager.getClass().getMethod(name, types);
            m.invoke(manager, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
