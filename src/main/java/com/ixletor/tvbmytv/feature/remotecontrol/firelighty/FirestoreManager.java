/*
 * Links two Firestore clients for remote control through the document remote_control/<serverId>.
 * Role 0 reads the "in" subcollection and writes "out", and any other role swaps the two, so each
 * side reads what the other writes. start clears the inbound pipe, then listens to it in creation
 * order and hands added commands to handleCommand, which answers ping/pong, runs the pairing-code
 * exchange and passes everything else to the delegate. Handled and stale documents go into
 * batchDeleteStack, which a self-rescheduling one-second timer deletes while started. newInstance
 * comes first, the delegate must be set before traffic arrives, and start must succeed before
 * sending, updating or pairing by code.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FirestoreManager {

    /**
     * Name of the extra FirebaseApp that newInstance creates or reuses when a full set of
     * configuration values is given.
     */
    static final String LightyFirestoreInstanceName = "secondary";

    public static final String TAG = "FireLighty";

    /**
     * 0 takes the server path everywhere (the preSendCheck log calls it the server role); any
     * other value takes the client path, though the pairing-request senders test for exactly 1.
     */
    private int role;
    /**
     * Set to true only after start has cleared the inbound pipe and registered its listener; close
     * sets it false, which also stops the batch-delete timer from rescheduling itself.
     */
    private boolean isStarted;
    private String serverId;
    private String clientId;
    private FirebaseFirestore db;
    private DocumentReference docRef;
    private CollectionReference cmdInRef;
    private CollectionReference cmdOutRef;
    private CollectionReference cmdPairRef;
    private ListenerRegistration qrCodeListenerRef;

    /**
     * Every snapshot listener this instance registers, so close can unregister all of them; the QR
     * listeners are added here too and removed one by one once pairing finishes.
     */
    private List<ListenerRegistration> listeners = new ArrayList<ListenerRegistration>();
    /**
     * Documents waiting for deletion by the batch-delete timer. It is a synchronized list because
     * the timer thread copies and prunes it while Firestore callbacks keep adding to it.
     */
    private List<DocumentReference> batchDeleteStack = Collections.synchronizedList(new ArrayList<DocumentReference>());
    private Timer batchDeleteTimer;

    /**
     * Collection and subcollection names. The in and out pipes are chosen per role in start, while
     * "pair" is shared by both roles.
     */
    private String COLLECTION_NAME = "remote_control";
    private String IN_PIPE_NAME = "in";
    private String OUT_PIPE_NAME = "out";
    private String PAIR_PIPE_NAME = "pair";
    private String COLLECTION_NAME_QR_CODE = "remote_control_qr_code";
    private String SUB_COLLECTION_NAME_PAIR = "pair";

    /**
     * Field names for the server timestamps written by send and update. The inbound listener
     * orders by the first, and isValidBossId sorts by the second.
     */
    private String CREATED_DATETIME = "created_datetime";
    private String UPDATED_DATETIME = "updated_datetime";
    /**
     * Heartbeat wait in seconds. Pings and pongs also carry it as their auto-delete countdown, and
     * sendHeartbeat multiplies it by 1000 for its timer, so 10 gives 10000 ms.
     */
    public int heartbeatTimeout = 10;
    /**
     * Whether the other side is thought to be reachable. It changes only through setOpponentAlive,
     * which tells the delegate on each change.
     */
    private boolean isOpponentAlive;
    /**
     * Liveness tick. On role 0 it fires when a whole period passes with no incoming command, marks
     * the opponent dead and rearms itself. On other roles it sends a ping and rearms only if the
     * ping fails; a pong arrives as a command, and handleCommand's setOpponentAlive(true) rearms
     * it instead.
     */
    private Runnable timeToCheckOpponentAlive = new Runnable() {
        @Override
        public void run() {
            if (role == 0) {
                Log.d(TAG, "FirestoreManager - opponentAlive: set to false as time expired");
                setOpponentAlive(false);
                startIsOpponentAliveTimer();
            }
            else {
                Log.d(TAG, "FirestoreManager - opponentAlive: timeToCheckOpponentAlive, current status: " + (isOpponentAlive ? "true" : "false"));
                sendHeartbeat(isOpponentAliveReceiverId, new CompletionCallback() {
                    @Override
                    public void onCompletion(boolean isSuccess, String id) {
                        Log.d(TAG, "FirestoreManager - opponentAlive: heartbeat result: " + (isSuccess ? "OK" : "er...."));
                        if (!isSuccess) {
                            startIsOpponentAliveTimer();
                        }
                    }
                });
            }
        }
    };
    /**
     * The Handler is built in newInstance, so the liveness ticks run on the looper of the thread
     * that called newInstance.
     */
    private Handler isOpponentAliveHandler;
    /**
     * Liveness period in seconds. A value of zero or less, such as the -1 set at creation and by
     * stopIsOpponentAliveChecker, keeps startIsOpponentAliveTimer from posting anything.
     */
    private int isOpponentAliveTimerPeriod;
    private String isOpponentAliveReceiverId;
    /**
     * When true, lets role 0 send even while isOpponentAlive is false; preSendCheck reads it.
     */
    public boolean forceToSendCommand;

    /**
     * A pending heartbeat callback for each receiver id, kept until a pong from that id or the
     * matching timeout takes it out.
     */
    private Map<String, CompletionCallback> heartbeats = new HashMap<String, CompletionCallback>();
    /**
     * A timeout timer for each receiver id. A pong cancels it before it fires.
     */
    private Map<String, Timer> heartbeatTimers = new HashMap<String, Timer>();

    /**
     * Builds a manager bound to a Firestore instance. If all five config strings are non-empty it
     * uses the named secondary app; otherwise it initializes the default app from the context.
     */
    public static FirestoreManager newInstance(
            Context context,
            int role,
            String googleAppID,
            String bossGCMSenderID,
            String bossApiKey,
            String bossProjectId,
            String bossDatabaseUrl
    ){
        FirestoreManager controller;
        // Any one empty value sends construction to the default-app branch below.
        if (!TextUtils.isEmpty(googleAppID) &&
                !TextUtils.isEmpty(bossGCMSenderID) &&
                !TextUtils.isEmpty(bossApiKey) &&
                !TextUtils.isEmpty(bossProjectId) &&
                !TextUtils.isEmpty(bossDatabaseUrl)
        ) {

            //No matter client or server, we can always create the secondary instance to save the defaultInstance.
            try {
                // getInstance throws when no app of that name exists yet, so the catch block
                // creates it once and later calls reuse it.
                FirebaseApp.getInstance(LightyFirestoreInstanceName);
            }
            catch (Exception ignored) {
                FirebaseOptions.Builder builder = new FirebaseOptions.Builder()
                        .setApiKey(bossApiKey)
                        .setDatabaseUrl(bossDatabaseUrl)
                        .setGcmSenderId(bossGCMSenderID)
                        .setProjectId(bossProjectId);

                builder.setApplicationId(googleAppID);

                FirebaseOptions options = builder.build();
                FirebaseApp.initializeApp(context, options, LightyFirestoreInstanceName);
            }

            controller = new FirestoreManager();
            FirebaseApp secondary = FirebaseApp.getInstance(LightyFirestoreInstanceName);
            controller.db = FirebaseFirestore.getInstance(secondary);

        } else {

            // Without explicit options the default app is initialized from the values bundled with
            // the application.
            FirebaseApp.initializeApp(context);
            FirebaseApp.getInstance();

            controller = new FirestoreManager();
            controller.db = FirebaseFirestore.getInstance();
        }
        Log.d(TAG, "FireLighty init with googleAppID "+ googleAppID);
        controller.role = role;
        // The field is still false, so this call neither notifies the delegate (which may still be
        // null here) nor starts a timer.
        controller.setOpponentAlive(false);
        // Android's no-argument Handler binds to the current thread's Looper, so this method must
        // run on a thread that has one, such as the main thread.
        controller.isOpponentAliveHandler = new Handler();
        controller.isOpponentAliveTimerPeriod = -1;
        controller.isOpponentAliveReceiverId = null;
        controller.forceToSendCommand = false;
        return controller;
    }

    public interface CompletionCallback {
        void onCompletion(boolean isSuccess, String id);
    }

    public interface FunctionCallback {
        void onCompletion();
    }

    public interface PairCodeAndSecondCompletionCallback {
        void onCompletion(String pairCode, Integer validPeriod);
    }

    public interface PairCommandCompletionCallback {
        void onCompletion(List<PairCommand> commands);
    }

    /**
     * Points the pipes at remote_control/<serverId>, deletes whatever is already in the inbound
     * pipe so old commands are not replayed, then listens for new ones. The callback reports false
     * if the existing documents cannot be read, and true once the listener is in place.
     */
    public void start(String serverId, String clientId, final CompletionCallback callback) {
        // if start before, stop first
        if (isStarted) {
            // close only tears down when isStarted is true, so a second start does not leave the
            // earlier listener and timer running.
            this.close();
        }
        Log.d(TAG, "FirestoreManager: try to start listener");
        this.serverId = serverId;
        this.clientId = clientId;
        // The opponent counts as dead again until the first command arrives on the new pipe.
        setOpponentAlive(false);

        // setup document ref
        docRef = db.collection(COLLECTION_NAME).document(serverId);

        // setup command ref
        if (role == 0) {
            cmdInRef = docRef.collection(IN_PIPE_NAME);
            cmdOutRef = docRef.collection(OUT_PIPE_NAME);
            cmdPairRef = docRef.collection(PAIR_PIPE_NAME);
        }
        else {
            // The client reads "out" and writes "in", the reverse of role 0, so commands from each
            // side land in the other side's inbound pipe.
            cmdInRef = docRef.collection(OUT_PIPE_NAME);
            cmdOutRef = docRef.collection(IN_PIPE_NAME);
            cmdPairRef = docRef.collection(PAIR_PIPE_NAME);
        }
        deleteAllDocuments(cmdInRef, new CompletionCallback() {
            @Override
            public void onCompletion(boolean isSuccess, String id) {
                if (!isSuccess) {
                    Log.e(TAG, "FirestoreManager: Fail to start Listener");
                    callback.onCompletion(false, null);
                    return;
                }
                // Ascending creation order gives commands to handleCommand in the order they were
                // sent, using the server timestamp that send writes.
                ListenerRegistration registration = cmdInRef.orderBy(CREATED_DATETIME, Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {
                        Log.d(TAG, "FirestoreManager: onEvent");
                        // Listener errors and null snapshots are dropped; the listener stays
                        // registered for later events.
                        if (e != null || snapshots == null) {
                            return;
                        }

                        for (DocumentChange documentChange : snapshots.getDocumentChanges()) {
                            QueryDocumentSnapshot document = documentChange.getDocument();
                            // Only ADDED changes are handled. Edits and removals, including this
                            // side's own batch deletions, pass through the switch without effect.
                            switch (documentChange.getType()) {
                                case ADDED:
                                    FireCommand command = new FireCommand(document.getData());
                                    if (role == 0) {
                                        handleCommand(command);
                                        // Role 0 handles every inbound command and queues its
                                        // document for deletion.
                                        batchDeleteStack.add(document.getReference());
                                    }
                                    else {
                                        // A client with its own id handles only commands addressed
                                        // to it, compared without case, and deletes only those.
                                        // Commands for other clients stay in the pipe.
                                        if (FirestoreManager.this.clientId != null && command.receiverId != null) {
                                            if (FirestoreManager.this.clientId.equalsIgnoreCase(command.receiverId)) {
                                                handleCommand(command);
                                                batchDeleteStack.add(document.getReference());
                                            }
                                        }
                                        else {
                                            // If either id is missing, the command is handled but
                                            // its document is not queued, so it stays until
                                            // something else removes it.
                                            handleCommand(command);
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                });

                listeners.add(registration);
                isStarted = true;
                // The delete timer starts only after isStarted is true, because the timer
                // reschedules itself only while that flag holds.
                setupBatchDeleteTimer();
                callback.onCompletion(true, null);
                Log.d(TAG, "FirestoreManager: Started Listener");
            }
        });
    }

    /**
     * Reads every document in the collection and deletes them in write batches of two. Five
     * documents give batches at i = 0, 2 and 4 holding 2, 2 and 1 deletes. An empty collection
     * reports success straight away.
     */
    private void deleteAllDocuments(CollectionReference ref, final CompletionCallback completion) {
        ref.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (!task.isSuccessful()) {
                    // An unsuccessful read ends here without calling completion; the failure
                    // listener attached below is the one that reports false.
                    return;
                }
                List<DocumentSnapshot> snapshots = task.getResult().getDocuments();
                List<WriteBatch> batches = new ArrayList<WriteBatch>();
                WriteBatch batch = db.batch();
                for (int i=0; i< snapshots.size(); i++) {
                    // A new batch starts at every even index, so each committed batch holds at
                    // most two deletes.
                    if (i%2 == 0) {
                        batch = db.batch();
                        batches.add(batch);
                    }
                    DocumentReference ref = snapshots.get(i).getReference();
                    batch.delete(ref);
                }
                if (batches.size() > 0) {
                    // The group is entered once per batch and left when that batch's commit
                    // completes, whatever its outcome. The runnable given to notify reports true
                    // without checking each commit's result.
                    MyDispatchGroup group = new MyDispatchGroup();
                    for (final WriteBatch batch1 : batches) {
                        group.enter();
                        batch1.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                group.leave();
                            }
                        });
                    }
                    group.notify(new Runnable() {
                        @Override
                        public void run() {
                            completion.onCompletion(true, null);
                        }
                    });
                }
                else {
                    completion.onCompletion(true, null);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                completion.onCompletion(false, null);
            }
        });
    }

    /**
     * Any incoming command proves the other side is reachable, so the opponent is marked alive,
     * and its liveness timer rearmed, before the command's api value is examined.
     */
    private void handleCommand(FireCommand command) {
        setOpponentAlive(true);

        // A pong settles the pending heartbeat for its sender: the stored callback gets true, and
        // both the callback and its timeout timer are removed so the timeout cannot also report
        // failure.
        if (command.api.equalsIgnoreCase("pong")) {
            if (command.senderId == null) {
                return;
            }

            if (heartbeats.get(command.senderId) != null) {
                heartbeats.get(command.senderId).onCompletion(true, null);
                heartbeats.remove(command.senderId);
                if (heartbeatTimers.get(command.senderId) != null) {
                    heartbeatTimers.get(command.senderId).cancel();
                    heartbeatTimers.remove(command.senderId);
                }
            }
        }
        else if (command.api.equalsIgnoreCase("ping")) {
            if (command.senderId == null) {
                return;
            }

            FireCommand pong = new FireCommand();
            pong.setApi("pong");
            pong.setAutoDeleteCountDown((long) heartbeatTimeout);
            pong.setReceiverId(command.senderId);
            send(pong, new CompletionCallback() {
                @Override
                public void onCompletion(boolean isSuccess, String data) {

                }
            });
        }
        else if (command.api.startsWith("pairing_code")) { // pairing_code_*
            if (command.api.equalsIgnoreCase(PairCommand.FIRE_COMMAND_API_PAIRING_CODE_REQUEST)) {
                if (command.senderId == null) {
                    return;
                }
                // The seconds value goes through its string form and a double so that both integer
                // and decimal numbers from Firestore parse. For example, 90.7 becomes 90; without
                // the key, the PairCommand default is used.
                Integer validSeconds = PairCommand.PAIR_CODE_EXPIRY_SECOND;
                String pairingMethodStr = "";
                if (command.content.get("seconds") != null) {
                    double validSecondsD = Double.parseDouble(command.content.get("seconds").toString());
                    validSeconds = (int)validSecondsD;
                }
                if (command.content.get("pairingMethod") != null) {
                    pairingMethodStr = command.content.get("pairingMethod").toString();
                }
                Log.d(TAG, "validSeconds set to " + validSeconds + " and intValue(): " + validSeconds.intValue() + "; pairingMethod: " + pairingMethodStr);
                // Gives the delegate the new code and its lifetime in seconds, or tells the
                // requester that the code request limit is reached. If a still-valid code already
                // exists, neither callback runs.
                createOrRenewPairCodeFor(validSeconds, pairingMethodStr, new PairCodeAndSecondCompletionCallback() {
                     @Override
                     public void onCompletion(String pairCode, Integer validPeriod) {
                         FirestoreManager.this.delegate.onRequestPairingCode(pairCode, validPeriod);
                     }
                 }, new FunctionCallback() {
                    @Override
                    public void onCompletion() {
                        FireCommand exceedPairCodeRequestLimtiCommand = new FireCommand();
                        exceedPairCodeRequestLimtiCommand.setApi(PairCommand.FIRE_COMMAND_API_PAIRING_CODE_EXCEED_REQUEST_LIMIT);
                        exceedPairCodeRequestLimtiCommand.setReceiverId(command.senderId);

                        FirestoreManager.this.send(exceedPairCodeRequestLimtiCommand, new CompletionCallback() {
                            @Override
                            public void onCompletion(boolean isSuccess, String data) {

                            }
                        });
                    }
                });
            }
            else if (command.api.equalsIgnoreCase(PairCommand.FIRE_COMMAND_API_PAIRING_CODE_CHECK)) { // from client send pair_code for check
                Log.d(TAG, "server receive pairing_code_check: " + command.content);
                final PairDeviceInfo info = new PairDeviceInfo(command.content);
                Log.d(TAG, "server receive pairing_code_check: code: " + info.pairCode);
                checkPairCode(info.pairCode, new CompletionCallback() {
                    @Override
                    public void onCompletion(boolean isSuccess, String method) {
                        // If the check has no sender to reply to, no response is sent and pairing
                        // is not completed here.
                        if (command.senderId == null) {
                            return;
                        }
                        info.pairingMethod = method;
                        FireCommand response = new FireCommand();
                        response.setApi(isSuccess ? PairCommand.FIRE_COMMAND_API_PAIRING_CODE_MATCH_SUCCESS : PairCommand.FIRE_COMMAND_API_PAIRING_CODE_INVALID);
                        response.content = new HashMap<String, Object>(){{
                            put("pairingMethod", info.pairingMethod);
                        }};
                        response.receiverId = command.senderId;

                        // The success steps run after the send reports, whether or not it went
                        // through. They expire the current code without notifying anyone, tell the
                        // delegate, queue every code for deletion and store the paired device.
                        FirestoreManager.this.send(response, new CompletionCallback() {
                            @Override
                            public void onCompletion(boolean sent, String data) {
                                if (isSuccess) {
                                    FirestoreManager.this.setLastPairCodeExpired(false);
                                    FirestoreManager.this.delegate.onPairSuccess();
                                    FirestoreManager.this.deleteAllPairingCode();
                                    FirestoreManager.this.savePairedDeviceInfo(info);
                                }
                            }
                        });
                    }
                });
            }
            else if (command.api.equalsIgnoreCase(PairCommand.FIRE_COMMAND_API_PAIRING_CODE_EXCEED_REQUEST_LIMIT)) {
                FirestoreManager.this.delegate.onPairingError(PairingError.ExceedCodeRequestLimit);
            }
            else if (command.api.equalsIgnoreCase(PairCommand.FIRE_COMMAND_API_PAIRING_CODE_INVALID)) {
                FirestoreManager.this.delegate.onPairingError(PairingError.CodeInvalid);
            }
            else if (command.api.equalsIgnoreCase(PairCommand.FIRE_COMMAND_API_PAIRING_CODE_MATCH_SUCCESS)) {
                String stbid = "";
                String pairingMethod = "";
                if (command.content != null) {
                    pairingMethod = (command.content.get("pairingMethod") == null) ? "" : command.content.get("pairingMethod").toString();
                    stbid = (command.content.get("STBIP") == null) ? "" : command.content.get("STBIP").toString();
                }
                // The prefix checks run in this order and the first match wins. Only the
                // SuperApp_StbId method stores a local paired-device record; an unmatched method
                // reports plain success.
                if (pairingMethod.startsWith(PairingMethod.SuperApp_StbId.stringValue())) {
                    PairDeviceInfo info = new PairDeviceInfo(PairingMethod.SuperApp_StbId.stringValue());
                    savePairedDeviceInfo(info);
                    FirestoreManager.this.delegate.onPairSuccessWithMethod(PairingMethod.SuperApp_StbId, serverId, stbid);
                }
                else if (pairingMethod.startsWith(PairingMethod.StbId.stringValue())) {
                    FirestoreManager.this.delegate.onPairSuccessWithMethod(PairingMethod.StbId, serverId, stbid);
                }
                else if (pairingMethod.startsWith(PairingMethod.BossId.stringValue())) {
                    FirestoreManager.this.delegate.onPairSuccessWithMethod(PairingMethod.BossId, serverId, stbid);
                }
                else {
                    FirestoreManager.this.delegate.onPairSuccess();
                }
            }
            else if (command.api.equalsIgnoreCase(PairCommand.FIRE_COMMAND_API_PAIRING_CODE_FORCE_EXPIRE)) {
                FirestoreManager.this.delegate.onPairingError(PairingError.CodeForceExpiredByUser);
            }
        }
        else {
            // Commands that are neither heartbeats nor pairing traffic go to the delegate
            // unchanged.
            delegate.onReceiveCommand(command);
        }


    }

    // setup delete timer to delete the queued documents in batches of up to 500
    private void setupBatchDeleteTimer() {
        if (batchDeleteTimer != null) {
            batchDeleteTimer.cancel();
            batchDeleteTimer.purge();
            batchDeleteTimer = null;
        }
        batchDeleteTimer = new Timer();
        batchDeleteTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // A snapshot of the queue is taken so documents added while the batches are
                    // built stay queued for the next run; removeAll then takes out only the
                    // references from the snapshot.
                    List<DocumentReference> refs = new ArrayList<DocumentReference>(batchDeleteStack);
                    List<WriteBatch> batches = new ArrayList<WriteBatch>();
                    WriteBatch batch = db.batch();
                    int i=0;
                    for (DocumentReference ref : refs) {
                        // A new batch starts every 500 references, so 1001 queued references give
                        // batches of 500, 500 and 1.
                        if (i%500 == 0) {
                            batch = db.batch();
                            batches.add(batch);
                        }
                        batch.delete(ref);
                        i++;
                    }
                    for (WriteBatch batch1 : batches) {
                        // Commits are started without waiting for them. The references are taken
                        // off the queue either way, so a failed commit is not retried.
                        batch1.commit();
                    }
                    batchDeleteStack.removeAll(refs);
                }
                catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
                if (isStarted) {
                    setupBatchDeleteTimer();
                }
            }
        }, 1000);
    }

    /**
     * Stops liveness checking, the delete timer and every registered listener. It does nothing
     * unless start has completed, and it leaves the pipe references, pending heartbeats and queued
     * deletions in place.
     */
    public void close() {
        if (!isStarted) {
            return;
        }
        Log.d(TAG, "FirestoreManager: Close Listener");
        isStarted = false;
        stopIsOpponentAliveChecker();

        if (batchDeleteTimer != null) {
            batchDeleteTimer.cancel();
            batchDeleteTimer.purge();
            batchDeleteTimer = null;
        }
        for (ListenerRegistration l : listeners) {
            l.remove();
        }
        listeners.clear();
    }

    /**
     * Adds the command to this side's outbound pipe with the sender id and a server creation
     * timestamp. The callback gets true and the new document id, or false when preSendCheck fails,
     * the write fails or add throws.
     */
    public void send(FireCommand command, final CompletionCallback callback) {
        if (!preSendCheck()) {
            callback.onCompletion(false, null);
            return;
        }
        Log.d(TAG, "FirestoreManager: Try to send "+ command.toString());

        // Replies such as pong and the pairing responses are addressed to this id, so it must
        // match the id the other side uses for receiverId filtering.
        command.setSenderId(role == 0 ? serverId : clientId);
        Map<String,Object> map = command.toMap();
        // A server timestamp, not the device clock, sets the order in which the receiving listener
        // sees commands.
        map.put(CREATED_DATETIME, FieldValue.serverTimestamp());
        try {
            cmdOutRef.add(map).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                @Override
                public void onComplete(Task<DocumentReference> task) {
                    if (!task.isSuccessful()) {
                        // An unsuccessful task returns here; the failure listener below is what
                        // reports false for it.
                        return;
                    }
                    if (task.getResult() != null) {
                        callback.onCompletion(true, task.getResult().getId());
                    }
                    else {
                        callback.onCompletion(true, null);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    callback.onCompletion(false, null);
                }
            });
        }
        catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
            callback.onCompletion(false, null);
        }
    }

    /**
     * Sends an adsUrl command whose content holds the url and source and whose auto-delete
     * countdown is the given number of seconds.
     */
    public void sendAdsUrl(String adsUrl, String source, String receiverId, long autoDeleteSec, CompletionCallback callback) {
        FireCommand command = new FireCommand();
        command.setApi("adsUrl");
        command.setReceiverId(receiverId);
        command.setAutoDeleteCountDown(autoDeleteSec);
        command.setContent(new HashMap<String, Object>() {{
            put("url", adsUrl);
            put("source", source);
        }});
        send(command, callback);
    }

    /**
     * Wraps the given string as the content "command" of an api "command" message to one receiver.
     */
    public void sendCommand(String quickplayCommand, String receiverId, CompletionCallback callback) {
        FireCommand command = new FireCommand();
        command.setApi("command");
        command.setReceiverId(receiverId);
        command.setContent(new HashMap<String, Object>() {{
            put("command", quickplayCommand);
        }});
        send(command, callback);
    }

    /**
     * Sends a content-free reject command to the given receiver.
     */
    public void rejectConnection(String receiverId, CompletionCallback callback) {
        FireCommand fireCommand = new FireCommand();
        fireCommand.setApi("reject");
        fireCommand.setReceiverId(receiverId);
        send(fireCommand, callback);
    }

    /**
     * Merges the given fields into the shared remote_control/<serverId> document with a server
     * update timestamp, keeping fields that are not in the map. The map itself is changed by the
     * added timestamp, and the callback gets the document id on success.
     */
    public void update(Map<String, Object> map, final CompletionCallback callback) {
        if (!isStarted) {
            callback.onCompletion(false, null);
            return;
        }
        Log.d(TAG, "FirestoreManager: Try to update "+ map.toString());
        try {
            map.put(UPDATED_DATETIME, FieldValue.serverTimestamp());
            docRef.set(map, SetOptions.merge()).addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    callback.onCompletion(true, docRef.getId());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    callback.onCompletion(false, null);
                }
            });
        }
        catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
            callback.onCompletion(false, null);
        }
    }

    /**
     * Deletes one document from this side's outbound pipe by id. It relies on start having set the
     * pipe reference.
     */
    public void delete(String docId) {
        cmdOutRef.document(docId).delete();
    }
    
    /**
     * Sends a ping and, once the send has reported (success or not), stores the callback for this
     * receiver and arms a timer for heartbeatTimeout seconds. A matching pong reports true through
     * handleCommand; otherwise the timer marks the opponent dead and reports false. A null
     * receiver does nothing and the callback is not called.
     */
    public void sendHeartbeat(String receiverId, CompletionCallback callback) {
        if (receiverId == null) {
            return;
        }
        Log.d(TAG, "FirestoreManager: send heartbeat ");
        FireCommand fireCommand = new FireCommand();
        fireCommand.setApi("ping");
        fireCommand.setAutoDeleteCountDown((long) this.heartbeatTimeout);
        fireCommand.setReceiverId(receiverId);
        send(fireCommand, new CompletionCallback() {
            @Override
            public void onCompletion(boolean isSuccess, String id) {
                heartbeats.put(receiverId, callback);
                // fail the heartbeat if no pong arrives within heartbeatTimeout seconds
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer acts only if the callback is still pending, so a pong that
                        // arrived first leaves the opponent state alone.
                        if (heartbeats.get(receiverId) != null) {
                            setOpponentAlive(false);
                            heartbeats.get(receiverId).onCompletion(false, null);
                            heartbeats.remove(receiverId);
                            heartbeatTimers.remove(receiverId);
                        }
                        timer.cancel();
                    }

                }, heartbeatTimeout * 1000);
                heartbeatTimers.put(receiverId, timer);
            }
        });
    }

    /**
     * Role 0 may not send while no client is known to be alive unless forceToSendCommand is set,
     * and no role may send before start completes. Either case makes send report false.
     */
    private boolean preSendCheck() {
        if (role == 0 && !isOpponentAlive && !forceToSendCommand) {
            Log.e(TAG, "FirestoreManager: Cannot send becoz server role with all clients offline");
            return false;
        }
        if (!isStarted) {
            Log.e(TAG, "FirestoreManager: Cannot send becoz connection not started");
            return false;
        }
        return true;
    }

    /**
     * Stores the receiver for pings and the period in seconds, then starts the role's liveness
     * loop. Role 0 waits a full period before its first check, while other roles post a ping at
     * once.
     */
    public void startIsOpponentAliveChecker(String code, int period) {
        this.isOpponentAliveReceiverId = code;
        this.isOpponentAliveTimerPeriod = period;
        if (role == 0) {
        startIsOpponentAliveTimer();
        }
        else {
            isOpponentAliveHandler.post(timeToCheckOpponentAlive);
        }
    }

    /**
     * Cancels any pending tick and resets the period to -1, so ticks that still run cannot rearm.
     * Marking the opponent dead tells the delegate if it was alive.
     */
    public void stopIsOpponentAliveChecker() {
        invalidateIsOpponentAliveTimer();
        setOpponentAlive(false);
        this.isOpponentAliveTimerPeriod = -1;
        this.isOpponentAliveReceiverId = null;
    }

    /**
     * Reports whether remote_control/<stbid> exists and returns its id. A failed read reports
     * false with no id.
     */
    public void isValidStbid(String stbid, final CompletionCallback callback) {
        DocumentReference docRef = db.collection(COLLECTION_NAME).document(stbid);
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot snapshot = task.getResult();
                    callback.onCompletion(snapshot.exists(), snapshot.getId());
                }
                else {
                    Log.d(TAG, "get failed with ", task.getException());
                    callback.onCompletion(false, null);
                }
            }
        });
    }

    /**
     * Looks for a remote_control document whose BOSSID field equals the given value, keeps the one
     * updated most recently, and reports its id, which is the server id used as that document's
     * key.
     */
    public void isValidBossId(String bossId, final CompletionCallback callback) {
        CollectionReference docRef = db.collection(COLLECTION_NAME);
        docRef.whereEqualTo("BOSSID", bossId).orderBy(UPDATED_DATETIME, Query.Direction.DESCENDING).limit(1).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful() && task.getResult().getDocuments().size() > 0) {
                    DocumentSnapshot snapshot = task.getResult().getDocuments().iterator().next();
                    callback.onCompletion(snapshot.exists(), snapshot.getId());
                }
                else {
                    Log.d(TAG, "get failed with ", task.getException());
                    callback.onCompletion(false, null);
                }
            }
        });
    }

    /**
     * Asks the other side for a pairing code valid for the given seconds, tagging the method as
     * BossId plus ":" plus the id. Only role 1 sends; other roles log and leave the callback
     * uncalled.
     */
    public void sendRequestPairingCodeWithBossId(String bossId, Integer validSeconds, final CompletionCallback callback) {
        if (role == 1) {
            FireCommand fireCommand = new FireCommand();
            fireCommand.setApi(PairCommand.FIRE_COMMAND_API_PAIRING_CODE_REQUEST);
            fireCommand.setContent(new HashMap<String, Object>(){{
                put("seconds", validSeconds);
                put("pairingMethod", PairingMethod.BossId.stringValue() + ":" + bossId);
            }});
            send(fireCommand, callback);
        }
        else {
            Log.d(TAG, "only client can request pairing code");
        }
    }

    /**
     * Like the BossId request but addressed to one receiver and tagged with the SuperApp_StbId
     * method, which decides how the match-success reply is handled on this side.
     */
    public void sendRequestPairingCodeWithReceiverId(String receiverId, Integer validSeconds, final CompletionCallback callback) {
        if (role == 1) {
            FireCommand fireCommand = new FireCommand();
            fireCommand.setApi(PairCommand.FIRE_COMMAND_API_PAIRING_CODE_REQUEST);
            fireCommand.setContent(new HashMap<String, Object>(){{
                put("seconds", validSeconds);
                put("pairingMethod", PairingMethod.SuperApp_StbId.stringValue());
            }});
            fireCommand.setReceiverId(receiverId);
            send(fireCommand, callback);
        }
        else {
            Log.d(TAG, "only client can request pairing code");
        }
    }

    /**
     * Sends a code entered by the user for the other side to check. The device info carries the
     * code and the receiver id as device id, and its map becomes the command content read by
     * PairDeviceInfo there.
     */
    public void sendPairingCodeForCheck(String pairingCode, String receiverId, final CompletionCallback callback) {
        PairDeviceInfo info = new PairDeviceInfo();
        info.setPairCode(pairingCode);
        info.setDeviceId(receiverId);

        FireCommand fireCommand = new FireCommand();
        fireCommand.setApi(PairCommand.FIRE_COMMAND_API_PAIRING_CODE_CHECK);
        fireCommand.setContent(info.toMap());
        fireCommand.setReceiverId(receiverId);

        send(fireCommand, callback);
    }

    /**
     * Queues every document in the pair subcollection for deletion by the batch timer. Nothing is
     * removed until that timer next runs, and only while started.
     */
    public void deleteAllPairingCode() {
        Query query = cmdPairRef.orderBy(PairCommand.PAIR_COMMAND_PAIR_CODE_EXPIRED_DATETIME, Query.Direction.DESCENDING);
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot doc : task.getResult()) {
                        batchDeleteStack.add(doc.getReference());
                    }
                }
                else {
                    Log.d(TAG, "get failed with ", task.getException());
                }
            }
        });
    }

    /**
     * Moves the expiry of the newest still-valid code to now, so any later check, whose query
     * needs expiry >= its own now, no longer matches it. With true it first tells the other side
     * that the code was force-expired.
     */
    public void setLastPairCodeExpired(boolean withResponse) {
        if (withResponse) {
            Log.d(TAG, "force set the pair code to expire, response to client");
            FireCommand command = new FireCommand();
            command.setApi(PairCommand.FIRE_COMMAND_API_PAIRING_CODE_FORCE_EXPIRE);
            this.send(command, new CompletionCallback() {
                @Override
                public void onCompletion(boolean isSuccess, String id) {

                }
            });
        }

        Timestamp now = new Timestamp(new Date());
        // Only codes expiring at or after now are matched, and the one that expires last is
        // picked.
        Query query = cmdPairRef.whereGreaterThanOrEqualTo(PairCommand.PAIR_COMMAND_PAIR_CODE_EXPIRED_DATETIME, now).orderBy(PairCommand.PAIR_COMMAND_PAIR_CODE_EXPIRED_DATETIME, Query.Direction.DESCENDING).limit(1);
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful() && task.getResult().getDocuments().size() > 0) {
                    DocumentSnapshot snapshot = task.getResult().getDocuments().iterator().next();
                    if (snapshot.exists()) {
                        snapshot.getReference().update(PairCommand.PAIR_COMMAND_PAIR_CODE_EXPIRED_DATETIME, now);
                    }
                }
            }
        });
    }

    /**
     * Receives commands, pairing results and opponent status changes. It must be set before start,
     * since handleCommand and setOpponentAlive call it without a null check.
     */
    public FirestoreManagerDelegate delegate;

    /**
     * The delegate hears only real changes, but every true call also rearms the liveness timer. A
     * stream of commands therefore keeps pushing the role 0 timeout further out.
     */
    private void setOpponentAlive(boolean status) {
        Log.d(TAG, "FirestoreManager - opponentAlive: isOpponentAlive: " + (isOpponentAlive ? "true" : "false"));
        if (this.isOpponentAlive != status) {
            Log.d(TAG, "FirestoreManager - opponentAlive: isOpponentAlive value is different, set it now");
            this.isOpponentAlive = status;
            Log.d(TAG, "FirestoreManager - opponentAlive: completion");
            this.delegate.onOpponentStatusChanged(status);
        }
        if (status) {
            startIsOpponentAliveTimer();
        }
    }

    /**
     * Removes any pending liveness tick from the Handler so only one is ever queued.
     */
    private void invalidateIsOpponentAliveTimer() {
        Log.d(TAG, "FirestoreManager - opponentAlive: invalidateIsOpponentAliveTimer as the previous timer exist");
        this.isOpponentAliveHandler.removeCallbacks(timeToCheckOpponentAlive);
    }

    /**
     * Cancels before posting, so a repeated call replaces the pending tick. A period of 30 posts
     * it 30000 ms later; zero or negative posts nothing.
     */
    private void startIsOpponentAliveTimer() {
        invalidateIsOpponentAliveTimer();
        if (isOpponentAliveTimerPeriod > 0) {
            Log.d(TAG, "FirestoreManager - opponentAlive: startIsOpponentAliveTimer with period: " + isOpponentAliveTimerPeriod + " s");
            isOpponentAliveHandler.postDelayed(timeToCheckOpponentAlive, isOpponentAliveTimerPeriod * 1000);
        }
    }

    /**
     * Role 0 only. Queues this server's old QR documents for deletion and then creates a new one,
     * whatever the outcome of the queueing. The callback gets the QR text, and may be called again
     * with false if the document listener reports an error.
     */
    public void generateQrCodeFor(final Integer seconds, final CompletionCallback completionCallback) {
            if (role == 0) {
            deleteExistingQrCodeDocs(new CompletionCallback() {
                @Override
                public void onCompletion(boolean isSuccess, String doc) {
                    generateQrCodeAndListenToDocument(seconds, completionCallback);
                }
            });
        }
    }

    /* Queues all existing QR code documents of this server for deletion */
    public void deleteQrCode(final CompletionCallback completionCallback) {
        if (role == 0) {
            deleteExistingQrCodeDocs(completionCallback);
        }
    }

    /**
     * Strips every occurrence of the QR prefix and treats the rest as a QR document id. The prefix
     * is used as a regular expression, so any regex metacharacters in it are read as such.
     */
    public void scannedQrCode(String qrCode, String clientId, CompletionCallback completionCallback) {
        String decoded = qrCode.replaceAll("("+ PairQrCode.QRCODE_PREFIX+")", "");
        Log.d(TAG, "extracted the QR code: " + decoded);
        listenToDoc(decoded, clientId, completionCallback);
    }

    /**
     * Writes a new QR document for this server, hands back the prefix plus the document id as the
     * QR text, then watches that document. When a client has added its device info, the code is
     * either marked expired or pairing completes, and the new status is written back for the
     * client to see.
     */
    private void generateQrCodeAndListenToDocument(final Integer seconds, final CompletionCallback completionCallback) {
        if (role == 0) {
            CollectionReference collectionReference = db.collection(COLLECTION_NAME_QR_CODE);

            final PairQrCode code = new PairQrCode();
            code.generateNewCodeValidFor(seconds, serverId, Timestamp.now());
            collectionReference.add(code.toMap()).addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                @Override
                public void onSuccess(DocumentReference documentReference) {
                    final String docId = documentReference.getId();
                    Log.d(TAG, "created qr code an pair code doc id: " + docId);
                    String qrCodeText = PairQrCode.QRCODE_PREFIX + docId;
                    Log.d(TAG, "add the prefix 'pairing:' to the id: " + qrCodeText);
                    completionCallback.onCompletion(true, qrCodeText);

                    qrCodeListenerRef = documentReference.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                        @Override
                        public void onEvent(DocumentSnapshot value, FirebaseFirestoreException e) {
                            // After an error, the callback is called with false, but the value
                            // checks below still run when a snapshot is present.
                            if (e != null || value == null) {
                                Log.d(TAG, "FirestoreManager: error fetching document:" + e, e);
                                completionCallback.onCompletion(false, null);
                            }
                            if(value != null && value.exists()) {
                                Log.d(TAG, "Current data: " + value.getData());
                                PairQrCode latestCode = new PairQrCode(value.getData());
                                // The listener acts only on AddedDeviceInfo. The Success or
                                // CodeIsExpired status it writes back fires the listener again,
                                // but that event fails this check, which keeps the loop from
                                // repeating.
                                if (latestCode.pairingStatus == PairingStatus.AddedDeviceInfo) {

                                    if (latestCode.isQrCodeExpired()) {
                                        Log.d(TAG, "qr code is expired");
                                        latestCode.pairingStatus = PairingStatus.CodeIsExpired;
                                    }
                                    else {
                                        Log.d(TAG, "qr code is valid, pair it now");
                                        PairDeviceInfo info = latestCode.deviceInfo;

                                        FirestoreManager.this.delegate.onPairSuccess();
                                        FirestoreManager.this.savePairedDeviceInfo(info);

                                        latestCode.pairingStatus = PairingStatus.Success;
                                        // The listener is removed only on success, so after an
                                        // expiry it keeps watching the document.
                                        removeQrCodeListener();
                                    }
                                    DocumentReference ref = value.getReference();
                                    ref.update(latestCode.toMap());
                                }
                            }
                        }
                    });
                    listeners.add(qrCodeListenerRef);
                }
            });
        }
    }

    /**
     * Queues every QR document whose stbid equals this server id for deletion by the batch timer
     * and reports whether the query succeeded. Nothing happens on other roles, where the callback
     * is not called.
     */
    private void deleteExistingQrCodeDocs(final CompletionCallback completionCallback) {
        if (role == 0) {
            CollectionReference qrCodeCollectionRef = db.collection(COLLECTION_NAME_QR_CODE);
            qrCodeCollectionRef.whereEqualTo("stbid", serverId).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        List<DocumentSnapshot> snapshots = task.getResult().getDocuments();

                        for (DocumentSnapshot snapshot : snapshots) {
                            FirestoreManager.this.batchDeleteStack.add(snapshot.getReference());
                        }
                        completionCallback.onCompletion(true, null);
                    }
                    else {
                        completionCallback.onCompletion(false, null);
                    }
                }
            });
        }
    }

    /**
     * Client side of QR pairing. It accepts only a document still in Initial status, reports its
     * id, writes this client's device info with status AddedDeviceInfo, and then waits for the
     * owner to set Success or CodeIsExpired. Missing documents and other statuses go to the
     * delegate as pairing errors and make the callback report false.
     */
    private void listenToDoc(String docId, final String clientId, final CompletionCallback completionCallback) {
        final DocumentReference docRef = db.collection(COLLECTION_NAME_QR_CODE).document(docId);
        Log.d(TAG, "client scanned qr code and retrieve the docs from firestore");
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (!task.isSuccessful()) {
                    Log.d(TAG, "get failed with ", task.getException());
                    completionCallback.onCompletion(false, null);
                    return;
                }
                if (task.getResult().exists()) {
                    Log.d(TAG, "got the record from firestore, insert the device info now");
                    PairQrCode code = new PairQrCode(task.getResult().getData());
                    if (code.pairingStatus == PairingStatus.Initial) {
                        // Success is reported before the status update is written, so the caller
                        // learns of the match before the owner can react.
                        completionCallback.onCompletion(true, task.getResult().getId());

                        PairDeviceInfo deviceInfo = new PairDeviceInfo();
                        deviceInfo.pairingMethod = PairingMethod.QrCode.stringValue();
                        deviceInfo.deviceId = clientId;

                        code.pairingStatus = PairingStatus.AddedDeviceInfo;
                        code.deviceInfo = deviceInfo;
                        DocumentReference documentReference = task.getResult().getReference();
                        documentReference.update(code.toMap());

                        // This listener also receives the AddedDeviceInfo just written, which
                        // matches neither branch, so only the owner's Success or CodeIsExpired
                        // ends the wait.
                        qrCodeListenerRef = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                            @Override
                            public void onEvent(DocumentSnapshot value, FirebaseFirestoreException e) {
                                if (e != null || value == null) {
                                    Log.d(TAG, "something problem with docs");
                                }
                                if(value != null && value.exists()) {
                                    Log.d(TAG, "client list to qr code docs");
                                    PairQrCode latestCode = new PairQrCode(value.getData());
                                    if (latestCode.pairingStatus == PairingStatus.Success) {
                                        FirestoreManager.this.delegate.onPairSuccessWithMethod(PairingMethod.QrCode, latestCode.stbId, null);
                                        removeQrCodeListener();
                                    }
                                    else if (latestCode.pairingStatus == PairingStatus.CodeIsExpired) {
                                        FirestoreManager.this.delegate.onPairingError(PairingError.QrCodeIsExpired);
                                        removeQrCodeListener();
                                    }
                                }
                            }
                        });
                        listeners.add(qrCodeListenerRef);
                    } else {
                        Log.d(TAG, "none of the record is in initial state");
                        FirestoreManager.this.delegate.onPairingError(PairingError.QrCodeNoneIsInitialState);
                        completionCallback.onCompletion(false, null);
                    }
                }
                else {
                    Log.d(TAG, "cannot find document under the path: " + docRef.getPath());
                    FirestoreManager.this.delegate.onPairingError(PairingError.QrCodeNotFoundUnderPath);
                    completionCallback.onCompletion(false, null);
                }
            }
        });
    }

    /**
     * Unregisters the current QR listener and forgets it. qrCodeListenerRef must be non-null here.
     */
    private void removeQrCodeListener() {
        listeners.remove(qrCodeListenerRef);
        qrCodeListenerRef.remove();
        qrCodeListenerRef = null;
    }

    /**
     * Reuses the newest code while it is still valid. Otherwise it generates one and stores it as
     * a new pair document. When the count of kept codes equals the request limit, it reports the
     * limit instead. validPeriod is expiry seconds minus now seconds, so a code expiring 120 s
     * after now gives 120.
     */
    private void createOrRenewPairCodeFor(final Integer seconds, final String pairingMethod, final PairCodeAndSecondCompletionCallback completionCallback, final FunctionCallback exceedCodeRequestLimitCallback) {
        this.getAllPairingCode(new PairCommandCompletionCallback() {
            @Override
            public void onCompletion(List<PairCommand> resultPairCommands) {
                // Only an exact match with the limit count takes the limit path.
                if (resultPairCommands.size() == PairCommand.PAIR_CODE_REQUEST_LIMIT_COUNT) {
                    Log.d(TAG, "request pairing code exceed limit");
                    exceedCodeRequestLimitCallback.onCompletion();
                }
                else {
                    PairCommand command = new PairCommand();
                    Timestamp now = new Timestamp(new Date());
                    Log.d(TAG, "current time stamp: " + now.toDate());
                    if (resultPairCommands.size() > 0) {
                        command = resultPairCommands.iterator().next();
                        if (command.isPairCodeExpired()) {
                            command.generateNewCodeValidFor(seconds, now, pairingMethod);
                        } else {
                            Log.d(TAG, "found a pairCode in firestore that haven't expired");
                            // A valid code already exists, so neither callback runs and nothing is
                            // written.
                            return;
                        }
                    }
                    else {
                        command.generateNewCodeValidFor(seconds, now, pairingMethod);
                    }

                    // The code is reported without waiting for the write, so the delegate may show
                    // a code whose document is not stored yet.
                    FirestoreManager.this.cmdPairRef.add(command.toMap()).addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                        @Override
                        public void onSuccess(DocumentReference documentReference) {
                            Log.d(TAG, "updated an pair code doc");
                        }
                    });

                    Integer validPeriod = (int) (command.pairCodeExpiredDatetime.getSeconds() - now.getSeconds());
                    completionCallback.onCompletion(command.pairCode, validPeriod);
                }
            }
        });
    }

    /**
     * Reads every pair document, newest generated first. Codes whose request-limit time has
     * passed, and any found after the list grows past the limit, are queued for deletion; the rest
     * are returned. A failed read returns an empty list.
     */
    private void getAllPairingCode(final PairCommandCompletionCallback callback) {
        Query query = cmdPairRef.orderBy(PairCommand.PAIR_COMMAND_PAIR_CODE_GENERATED_DATETIME, Query.Direction.DESCENDING);
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<PairCommand> resultCommandList = new ArrayList<PairCommand>();
                    List<DocumentSnapshot> snapshots = task.getResult().getDocuments();
                    for (DocumentSnapshot snapshot : snapshots) {
                        PairCommand command = new PairCommand(snapshot.getData());
                        // The test runs before each add, so the list can grow to one more than the
                        // limit before further documents are queued.
                        if ( resultCommandList.size() > PairCommand.PAIR_CODE_REQUEST_LIMIT_COUNT) {
                            FirestoreManager.this.batchDeleteStack.add(snapshot.getReference());
                        }
                        else if (command.isPairCodeRequestLimitTimeExpired()) {
                            // codes whose request limit time has passed are queued for deletion
                            FirestoreManager.this.batchDeleteStack.add(snapshot.getReference());
                        }
                        else {
                            resultCommandList.add(command);
                        }
                    }
                    callback.onCompletion(resultCommandList);
                }
                else {
                    callback.onCompletion(new ArrayList<PairCommand>());
                }
            }
        });
    }

    /**
     * Finds the stored code equal to the given one that expires no earlier than now, and reports
     * true with that code's pairing method in place of an id. A failed query or no match reports
     * false.
     */
    private void checkPairCode(String code, final CompletionCallback callback) {
        Timestamp now = new Timestamp(new Date());
        Query query = cmdPairRef.whereEqualTo(PairCommand.PAIR_COMMAND_PAIR_CODE, code).whereGreaterThanOrEqualTo(PairCommand.PAIR_COMMAND_PAIR_CODE_EXPIRED_DATETIME, now).orderBy(PairCommand.PAIR_COMMAND_PAIR_CODE_EXPIRED_DATETIME, Query.Direction.DESCENDING).limit(1);
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (!task.isSuccessful()) {
                    Log.d(TAG, "get failed with ", task.getException());
                    callback.onCompletion(false, null);
                    return;
                }
                Log.d(TAG, "snapshot.docs.count: " + task.getResult().getDocuments().size());
                if (task.getResult().getDocuments().size() > 0) {
                    DocumentSnapshot snapshot = task.getResult().getDocuments().iterator().next();
                    if (snapshot.exists()) {
                        PairCommand command = new PairCommand(snapshot.getData());
                        Log.d(TAG, "docs: " + snapshot.getData() + ", expired at: " + command.pairCodeExpiredDatetime.toDate());
                        callback.onCompletion(true, command.pairingMethod);
                    }
                    else {
                        callback.onCompletion(false, null);
                    }
                }
                else {
                    callback.onCompletion(false, null);
                }
            }
        });
    }

    /**
     * Writes the device info under paired_devices in the server document, keyed by device id,
     * replacing any earlier record for that device. The write result is not checked, and docRef
     * must already be set by start.
     */
    private void savePairedDeviceInfo(PairDeviceInfo deviceInfo) {
        this.docRef.collection("paired_devices").document(deviceInfo.deviceId).set(deviceInfo.toMap());
    }
}
