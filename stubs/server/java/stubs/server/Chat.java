// Stand-in server (stands in for the live chat server of com.cydara.likesumshare): chat rooms over socket.io, handed on to netty-socketio.
package stubs.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.AuthTokenResult;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ixletor.app.AppConstant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static stubs.server.Http.list;
import static stubs.server.Http.obj;

/**
 * One room per channel that misc.json's "chat_rooms" names. A client connects with the auth map
 * {token, channel_no, platform, username[, icon_id]}; the token must be a user token of the stand-in
 * account server. It then gets the room's data ("connectInfo"), the room its viewer count, and
 * messages, canned messages, votes and icons go to everyone in the room. Errors come back as the
 * acknowledgement's status code (the client's LSSConstants.Status).
 *
 * At its start it publishes the rooms' channels, with misc.json's "chat_live_channels" settings, as the
 * document im_live_channels/live_channels of the chat's Firebase project (the Firestore stand-in), which
 * the app's live screen listens to before it offers the chat.
 */
final class Chat {
    static final String OK = "im_00002000";
    private static final int MAX_TEXT = 100;

    private final Store s;
    private final String httpBase;
    private final SocketIOServer server;
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-chat");
        t.setDaemon(true);
        return t;
    });
    /** Room (channel number) to canned message id to votes. */
    private final Map<String, Map<String, Integer>> votes = new LinkedHashMap<>();
    /** User token to the client connected with it (one connection a token). */
    private final Map<String, SocketIOClient> byToken = new LinkedHashMap<>();

    Chat(Store s, int port, String httpBase) {
        this.s = s;
        this.httpBase = httpBase;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.getNamespace("").addAuthTokenListener(this::join);
        server.addDisconnectListener(this::left);
        server.addEventListener("sendMessage", String.class, this::message);
        server.addEventListener("sendCannedMessage", String.class, this::cannedMessage);
        server.addEventListener("sendIcon", String.class, this::icons);
        server.addEventListener("sendSuperIcon", String.class, (c, d, a) -> specialIcon(c, d, a, "super", "receiveSuperIcon"));
        server.addEventListener("sendGoldenIcon", String.class, (c, d, a) -> specialIcon(c, d, a, "golden", "receiveGoldenIcon"));
        server.start();
        publishChannels();
    }

    private void publishChannels() {
        FirebaseApp app;
        try {
            app = FirebaseApp.getInstance("chat server");
        } catch (IllegalStateException notYet) {
            // the chat's back end is no Android app: it has no context
            app = FirebaseApp.initializeApp(null, new FirebaseOptions.Builder()
                    .setApplicationId(AppConstant.LSS_GOOGLE_APP_ID)
                    .setApiKey(AppConstant.LSS_GOOGLE_API_KEY)
                    .setProjectId(AppConstant.LSS_GOOGLE_PROJECT_ID)
                    .setDatabaseUrl(AppConstant.LSS_GOOGLE_DB_URL)
                    .build(), "chat server");
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> room : D.maps(s.misc.get("chat_rooms"))) {
            Map<String, Object> item = D.copy(D.map(s.misc.get("chat_live_channels")));
            item.put("channel_no", Integer.parseInt(D.str(room, "channel_no")));
            items.add(item);
        }
        FirebaseFirestore.getInstance(app).collection("im_live_channels").document("live_channels").set(obj("items", items));
    }

    void stop() {
        server.stop();
        later.shutdownNow();
    }

    private Map<String, Object> room(String channelNo) {
        return D.find(D.maps(s.misc.get("chat_rooms")), "channel_no", channelNo);
    }

    private static Map<String, Object> refused(String message) {
        return obj("message", message);
    }

    private synchronized AuthTokenResult join(Object authToken, SocketIOClient client) {
        Map<String, Object> auth = D.map(authToken);
        String token = D.str(auth, "token");
        if (token == null || token.isEmpty()) return new AuthTokenResult(false, refused("undefined token"));
        Store.Session se = s.sessions.get(token);
        if (se == null) return new AuthTokenResult(false, refused("invalid token"));
        String platform = D.str(auth, "platform");
        if (platform == null || platform.isEmpty()) return new AuthTokenResult(false, refused("platform not found"));
        String username = D.str(auth, "username");
        if (username == null || username.trim().isEmpty()) return new AuthTokenResult(false, refused("invalid username"));
        String channel = D.str(auth, "channel_no");
        Map<String, Object> room = room(channel);
        if (channel == null || room == null) return new AuthTokenResult(false, refused("invalid channel_no"));
        String iconId = D.str(auth, "icon_id");
        client.set("token", token);
        client.set("username", username);
        if (iconId != null) client.set("icon_id", iconId);
        client.set("channel", channel);
        client.joinRoom(channel);
        // a token keeps one connection: the older one is told why and closed
        SocketIOClient older = byToken.put(token, client);
        if (older != null && older != client) {
            older.sendEvent("close", obj("status", "im_00001001"));
            older.disconnect();
        }
        // socket.io-client 2.1.1 hands events that come before the connect answer to its listeners
        // with the event's name as the first argument: these go out once that answer is sent
        later.schedule(() -> {
            client.sendEvent("connectInfo", roomView(room, se, client));
            countChanged(channel);
        }, 300, TimeUnit.MILLISECONDS);
        return AuthTokenResult.AuthTokenResultSuccess;
    }

    private synchronized void left(SocketIOClient client) {
        String token = client.get("token");
        if (token != null && byToken.get(token) == client) byToken.remove(token);
        String channel = client.get("channel");
        if (channel != null) later.schedule(() -> countChanged(channel), 100, TimeUnit.MILLISECONDS);
    }

    private int viewers(String channel) {
        return server.getRoomOperations(channel).getClients().size();
    }

    private void countChanged(String channel) {
        server.getRoomOperations(channel).sendEvent("updateNumOfUsers", obj("num_of_users", viewers(channel)));
    }

    private Map<String, Object> roomView(Map<String, Object> room, Store.Session se, SocketIOClient client) {
        String channel = D.str(room, "channel_no");
        Map<String, Object> v = withBase(D.copy(room));
        v.put("room_id", "room-" + channel);
        v.put("channel_no", channel);
        v.put("num_of_users", viewers(channel));
        v.put("live_comment_permission", D.objs(room.get("artists")).contains(se.customerId()));
        v.remove("artists");
        return v;
    }

    /** Picture addresses in the data name the HTTP server as ${base}. */
    @SuppressWarnings("unchecked")
    private <T> T withBase(T v) {
        if (v instanceof String) return (T) ((String) v).replace("${base}", httpBase);
        if (v instanceof Map) ((Map<String, Object>) v).replaceAll((k, x) -> withBase(x));
        if (v instanceof List) ((List<Object>) v).replaceAll(this::withBase);
        return v;
    }

    private Map<String, Object> sender(SocketIOClient client) {
        Store.Session se = s.sessions.get((String) client.get("token"));
        return se == null ? null : obj("username", client.get("username"), "icon_id", client.get("icon_id"),
                "is_artist", D.objs(room(client.get("channel")).get("artists")).contains(se.customerId()));
    }

    private static Map<String, Object> body(String data) {
        try {
            Map<String, Object> m = D.map(Json.parse(data));
            return m == null ? new LinkedHashMap<>() : m;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void ack(AckRequest ack, String status, String detail) {
        if (ack.isAckRequested()) {
            if (detail == null) ack.sendAckData(status);
            else ack.sendAckData(status, detail);
        }
    }

    private synchronized void message(SocketIOClient client, String data, AckRequest ack) {
        Map<String, Object> from = sender(client);
        if (from == null) { ack(ack, "im_00004001", "user not in room"); return; }
        Map<String, Object> in = body(data);
        if (in == null) { ack(ack, "im_00004010", "malformed request"); return; }
        String text = D.str(in, "text");
        if (text == null || text.trim().isEmpty()) { ack(ack, "im_00004003", "invalid text"); return; }
        if (text.length() > MAX_TEXT) { ack(ack, "im_00004004", "message too long"); return; }
        Map<String, Object> m = new LinkedHashMap<>(from);
        m.put("text", text);
        m.put("created_at", System.currentTimeMillis());
        ack(ack, OK, null);
        // the sender keeps its own copy first, so that it knows its message when the room's comes
        client.sendEvent("receiveSelfMessage", list(m));
        server.getRoomOperations((String) client.get("channel")).sendEvent("receiveMessage", list(m));
    }

    private synchronized void cannedMessage(SocketIOClient client, String data, AckRequest ack) {
        Map<String, Object> from = sender(client);
        if (from == null) { ack(ack, "im_00004001", "user not in room"); return; }
        Map<String, Object> in = body(data);
        if (in == null) { ack(ack, "im_00004010", "malformed request"); return; }
        String channel = client.get("channel");
        Map<String, Object> room = room(channel);
        List<Map<String, Object>> canned = D.maps(room.get("canned_messages"));
        if (canned.isEmpty()) { ack(ack, "im_00004006", "canned messages not available"); return; }
        Map<String, Object> picked = D.find(canned, "_id", D.str(in, "_id"));
        if (picked == null) { ack(ack, "im_00004005", "invalid canned message id"); return; }
        Map<String, Object> m = new LinkedHashMap<>(from);
        m.put("canned_message_id", picked.get("_id"));
        m.put("text", picked.get("text"));
        m.put("created_at", System.currentTimeMillis());
        ack(ack, OK, null);
        client.sendEvent("receiveSelfCannedMessage", list(m));
        server.getRoomOperations(channel).sendEvent("receiveCannedMessage", list(m));
        if ("vote".equals(room.get("canned_list_type"))) {
            Map<String, Integer> counts = votes.computeIfAbsent(channel, k -> new LinkedHashMap<>());
            counts.merge(D.str(picked, "_id"), 1, Integer::sum);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : canned) {
                out.add(obj("canned_message_id", c.get("_id"), "text", c.get("text"), "count", counts.getOrDefault(D.str(c, "_id"), 0)));
            }
            server.getRoomOperations(channel).sendEvent("updateVoteCount", out);
        }
    }

    /** Icons come in batches [{_id, count}]; the room gets the same batch. Only the room's plain icons. */
    private synchronized void icons(SocketIOClient client, String data, AckRequest ack) {
        if (sender(client) == null) { ack(ack, "im_00004001", "user not in room"); return; }
        List<Object> batch;
        try {
            batch = D.objs(Json.parse(data));
        } catch (RuntimeException e) {
            ack(ack, "im_00004010", "malformed request");
            return;
        }
        List<Map<String, Object>> roomIcons = D.maps(room(client.get("channel")).get("icons"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> i : D.maps(batch)) {
            Map<String, Object> icon = D.find(roomIcons, "_id", D.str(i, "_id"));
            long count = D.num(i, "count", 0);
            if (icon == null || icon.get("pack_id") != null || count < 1) { ack(ack, "im_00004009", "invalid reaction"); return; }
            out.add(obj("_id", icon.get("_id"), "count", count));
        }
        if (out.isEmpty()) { ack(ack, "im_00004008", "invalid like format"); return; }
        ack(ack, OK, null);
        server.getRoomOperations((String) client.get("channel")).sendEvent("receiveIcon", out);
    }

    /** A super or golden icon: one of the room's pack icons, sent only by a customer whose pack is active. */
    private synchronized void specialIcon(SocketIOClient client, String data, AckRequest ack, String type, String event) {
        Store.Session se = s.sessions.get((String) client.get("token"));
        if (se == null) { ack(ack, "im_00004001", "user not in room"); return; }
        Map<String, Object> in = body(data);
        if (in == null) { ack(ack, "im_00004010", "malformed request"); return; }
        Map<String, Object> icon = D.find(D.maps(room(client.get("channel")).get("icons")), "_id", D.str(in, "_id"));
        if (icon == null || !type.equals(icon.get("type"))) { ack(ack, "im_00004009", "invalid reaction"); return; }
        if (!D.objs(se.customer.get("active_emoji_packs")).contains(icon.get("pack_id"))) { ack(ack, "im_00004002", "no permission"); return; }
        ack(ack, OK, null);
        server.getRoomOperations((String) client.get("channel")).sendEvent(event, obj("icon_id", icon.get("_id"),
                "username", client.get("username"), "icon_name", D.str(D.map(icon.get("purchase_image_info")), "name")));
    }
}
