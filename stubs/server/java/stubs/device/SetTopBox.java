// Stand-in for the customer's set-top box (a device, not rebuilt): the box's side of the remote control over the remote's Firebase project.
package stubs.device;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.ixletor.app.AppConstant;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A set-top box switched on: it keeps its room (remote_control/&lt;box id&gt;) in the remote's Firebase project
 * and reads the commands that phones write into the room's "in" pipe. It answers a heartbeat ("ping") with
 * "pong", a phone's pairing request by the box id (the app's own box, pairing method SuperApp_StbId) with
 * "pairing_code_match_success" and its address, and keeps the keys of the "command" presses. Answers go into
 * the room's "out" pipe, addressed to the phone that sent the command.
 *
 * Start: {@link #powerOn(Context, String)} from a test, with the box id of a customer's box in the stand-in
 * server's data (STB-0001); {@link #powerOff()}.
 */
public final class SetTopBox {
    private final String stbId;
    private final String address = InetAddress.getLoopbackAddress().getHostAddress();
    private final CollectionReference in;
    private final CollectionReference out;
    private final ListenerRegistration listening;
    private final List<String> keyPresses = new ArrayList<>();

    private SetTopBox(FirebaseFirestore db, String stbId) {
        this.stbId = stbId;
        Map<String, Object> room = new HashMap<>();
        room.put("STBIP", address);
        room.put("updated_datetime", FieldValue.serverTimestamp());
        db.collection("remote_control").document(stbId).set(room);
        in = db.collection("remote_control").document(stbId).collection("in");
        out = db.collection("remote_control").document(stbId).collection("out");
        listening = in.orderBy("created_datetime", Query.Direction.ASCENDING).addSnapshotListener((snapshots, e) -> {
            if (e != null || snapshots == null) return;
            for (DocumentChange change : snapshots.getDocumentChanges()) {
                if (change.getType() == DocumentChange.Type.ADDED) {
                    QueryDocumentSnapshot command = change.getDocument();
                    handle(command.getData());
                    command.getReference().delete();
                }
            }
        });
    }

    /** Switches the box on in the remote's Firebase project. */
    public static SetTopBox powerOn(Context context, String stbId) {
        String name = "set-top box " + stbId;
        FirebaseApp app;
        try {
            app = FirebaseApp.getInstance(name);
        } catch (IllegalStateException notYet) {
            app = FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                    .setApplicationId(AppConstant.REMOTE_GOOGLE_APP_ID)
                    .setApiKey(AppConstant.REMOTE_GOOGLE_API_KEY)
                    .setProjectId(AppConstant.REMOTE_GOOGLE_PROJECT_ID)
                    .setDatabaseUrl(AppConstant.REMOTE_GOOGLE_DB_URL)
                    .build(), name);
        }
        return new SetTopBox(FirebaseFirestore.getInstance(app), stbId);
    }

    /** Stops reading commands. */
    public void powerOff() {
        listening.remove();
    }

    /** The keys pressed on phones' remotes, in the order they came. */
    public synchronized List<String> keyPresses() {
        return new ArrayList<>(keyPresses);
    }

    private void handle(Map<String, Object> command) {
        Object api = command.get("api");
        Object sender = command.get("sender_id");
        Map<?, ?> content = command.get("content") instanceof Map ? (Map<?, ?>) command.get("content") : new HashMap<>();
        if ("ping".equals(api) && sender != null) {
            answer("pong", sender, null);
        } else if ("pairing_code_request".equals(api) && sender != null
                && String.valueOf(content.get("pairingMethod")).startsWith("SuperApp_StbId")) {
            Map<String, Object> paired = new HashMap<>();
            paired.put("pairingMethod", "SuperApp_StbId");
            paired.put("STBIP", address);
            answer("pairing_code_match_success", sender, paired);
        } else if ("command".equals(api) && content.get("command") != null) {
            synchronized (this) {
                keyPresses.add(String.valueOf(content.get("command")));
            }
        }
    }

    private void answer(String api, Object receiver, Map<String, Object> content) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("api", api);
        answer.put("sender_id", stbId);
        answer.put("receiver_id", receiver);
        if (content != null) answer.put("content", content);
        answer.put("created_datetime", FieldValue.serverTimestamp());
        out.add(answer);
    }
}
