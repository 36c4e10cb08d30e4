/*
 * Keeps a per-process cache of the signed-in user's programme watch history, mirrored from
 * Firestore, and writes playback progress back to it. Each programme is a user_history document,
 * filtered by user id, this app's device id and the programme content type, and its episode
 * subcollection holds one document per watched episode. init or refreshProgrammeHistory loads the
 * programme documents into programmeHistories, starts episode fetches into programmeEpisodes keyed
 * by programme path, and notifies registered callbacks. toggleUserProgrammeHistory reads those
 * caches to choose between updating an episode, adding one to an existing programme or creating a
 * programme, then patches the caches without waiting for the write. getLastHistory and
 * getHistoryPlaybackTime give useful answers only after the caches have been filled.
 */
package com.ixletor.tvbmytv.manager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.google.gson.Gson;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.Repository;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.FirestoreProgrammeEpisodeItem;
import com.ixletor.tvbmytv.model.ProgrammeItem;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.model.ServerHistory;
import com.ixletor.tvbmytv.model.jackson.DeleteFirestoreHistoryResponse;
import com.ixletor.tvbmytv.util.UtilLang;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class HistoryFirestoreHelper {

    public final static boolean isGetAllEpisode = true;

    /**
     * Top-level collection of per-programme history documents; each document owns an episode
     * subcollection named by the next constant.
     */
    private static final String COLLECTION_PATH_USER_HISTORY = "user_history";
    private static final String COLLECTION_PATH_EPISODE = "episode";

    /**
     * Programme documents from the latest fetch, kept in the query's updated_at order. The set is
     * cleared and refilled on each fetch and handed as-is to callbacks, so listeners see this same
     * object change.
     */
    private static final Set<ProgrammeItem> programmeHistories = new LinkedHashSet<>();
    private static final List<ToggleProgrammeHistoryCallback> programmeHistoryCallbacks = new ArrayList<>();
    /**
     * Cached episode items keyed by programme path. A set may hold null entries when a document
     * failed to convert, which is why every reader skips nulls.
     */
    private static final Map<String, Set<FirestoreProgrammeEpisodeItem>> programmeEpisodes = new HashMap<>();

    /**
     * Pending query from the no-path getLastHistory only; while it is unfinished, further such
     * calls are dropped without invoking their callback.
     */
    private static Task<QuerySnapshot> querySnapshotTask;

    /**
     * Order applied to updated_at in the programme query; setSortRule changes it and forces a
     * refetch.
     */
    private static Query.Direction programmeSortDirection = Query.Direction.DESCENDING;

    /**
     * Boss id of the user whose history was last fetched; lets init skip the network query when
     * that user is already loaded.
     */
    private static String userBossId = null;

    /**
     * Firestore field names used both when reading documents and when building maps to write, so
     * changing a value changes the stored schema.
     */
    private enum DocumentField {
        AD_PATH("ad_path"),
        CONTENT_ID("content_id"),
        CONTENT_TYPE("content_type"),
        CREATED_AT("created_at"),
        UPDATED_AT("updated_at"),
        DEVICE_ID("device_id"),
        IMAGE("image"),
        NAME_EN("name_en"),
        NAME_TC("name_tc"),
        USER_ID("user_id"),
        LIBRARY_ID("library_id"),
        PATH("path"),
        EPISODE("episode"),
        EPISODE_ID("episode_id"),
        EPISODE_NUMBER("episode_number"),
        PLAYBACK_TIME("playback_time"),
        VIDEO_ID("video_id"),
        LAST_SEEN_TIME("last_seen_time"),
        EPISODE_NUMBER_DISPLAY_EN("episode_number_display_en"),
        EPISODE_NUMBER_DISPLAY_TC("episode_number_display_tc"),
        EPISODE_TITLE("episode_title"),
        TEMPLATE("template"),
        SHOW_EPISODE_NO("show_episode_no"),
        HIDE_EPISODE_NO("hide_episode_no"),
        TAG("tag"),
        ;

        public final String value;

        private DocumentField(String fieldName) {
            this.value = fieldName;
        }
    }

    /**
     * Chooses which cache patch updateEpisodeMapByProgramme applies, one per write path:
     * updateExistedHistory, addToExistedHistory and addToHistory.
     */
    public enum EpisodeUpdateOperation {
        UPDATE_EXISTED, ADD_TO_EXISTED, ADD
    }

    /**
     * Loads history for the current user unless that user's history was already fetched, so
     * repeated calls cost no query.
     */
    public static void init() {
        getProgrammeHistory();
    }

    /**
     * Chooses the write path from the cache. For ADD, a cached programme with an episode whose
     * video id is already cached updates that episode, and an uncached video id adds a new episode
     * document. Otherwise the programme document is created, which does nothing when episode is
     * null. DELETE removes a cached programme, matched by programme path, and ignores unknown
     * ones.
     */
    public static void toggleUserProgrammeHistory(
            Operation operation, ProgrammeItem programmeItem, ProgrammeVideo episode,
            long playbackTime, String template
    ) {
        ProgrammeItem programme = getProgrammeInHistory(programmeItem);
        switch (operation) {
            case ADD:
                if (programme != null && episode != null) {
                    if (isEpisodeDataExistInFirestore(programme.programme_path, episode.getVideoId())) {
                        updateExistedHistory(programme, episode, playbackTime);
                    } else {
                        addToExistedHistory(programme, episode, playbackTime);
                    }
                } else {
                    addToHistory(programmeItem, episode, playbackTime, template);
                }
                break;
            case DELETE:
                if (programme != null) {
                    removeFromHistory(programme.getProgrammeId());
                }
                break;
        }
    }

    /**
     * @param executeWhenAdd notify all registered callbacks with the current histories after adding {@code callback}.
     */
    public static void addProgrammeHistoryCallback(ToggleProgrammeHistoryCallback callback, boolean executeWhenAdd) {
        // Duplicates are rejected by equals, so registering the same listener twice still yields
        // one notification per update.
        if (!programmeHistoryCallbacks.contains(callback)) {
            programmeHistoryCallbacks.add(callback);
        }
        if (executeWhenAdd) {
            invokeProgrammeCallback();
        }
    }

    public static void removeProgrammeHistoryCallback(ToggleProgrammeHistoryCallback callback) {
        programmeHistoryCallbacks.remove(callback);
    }

    /**
     * Reports the playback time of the first cached episode with this video id across all
     * programmes, or 0 when none matches. The answer comes only from the cache and is delivered
     * synchronously; videoId must be non-null.
     */
    public static void getHistoryPlaybackTime(String videoId, GetPlaybackTimeListener callback) {
        long playbackTime = 0;

        for (Map.Entry<String, Set<FirestoreProgrammeEpisodeItem>> programmeEpisodeEntry : programmeEpisodes.entrySet()) {
            for (FirestoreProgrammeEpisodeItem episode : programmeEpisodeEntry.getValue()) {
                if (episode != null) {
                    if (videoId.equals(episode.videoId)) {
                        callback.onGetPlaybackTime(episode.playbackTime);
                        return;
                    }
                }
            }
        }

        callback.onGetPlaybackTime(playbackTime);
    }

    /**
     * Only PROGRAMME has a sort rule. A changed direction refetches with the same-user check
     * bypassed, while an unchanged one does nothing.
     */
    public static void setSortRule(ContentType contentType, Query.Direction direction) {
        switch (contentType) {
            case PROGRAMME:
                if (programmeSortDirection != direction) {
                    programmeSortDirection = direction;
                    getProgrammeHistory(false);
                }
                break;
        }
    }

    /**
     * Get last history item by using the given programme path.
     *
     * @param programmePath programme path to find the last history item. If null is passed, the most recently updated programme is used.
     */
    public static void getLastHistory(String programmePath, OnEpisodeTaskListener callback) {
        if (programmePath == null) {
            getLastHistory(callback);
        } else {
            getLastHistoryByProgrammePath(programmePath, callback);
        }
    }

    /**
     * Get current cached programme histories.
     */
    public static void getProgrammeItemHistories(ToggleProgrammeHistoryCallback callback) {
        // Delivers synchronously and passes the live shared set, not a copy.
        callback.onHistoryUpdate(programmeHistories);
    }

    /**
     * Forces a fetch even when the same user is loaded, by bypassing the boss id check.
     */
    public static void refreshProgrammeHistory() {
        getProgrammeHistory(false);
    }

    /**
     * Takes the cached programme with the newest updatedAt, queries its episodes ordered by
     * last_seen_time descending and reports the first one. With an empty cache, a query still
     * running or a failed query, the callback is never called. A programme with no episodes, or
     * with an unreadable first episode, yields null.
     */
    private static void getLastHistory(OnEpisodeTaskListener callback) {
        if (programmeHistories.size() == 0) {
            return;
        }

        final ProgrammeItem programmeItem;
        if (programmeHistories.size() == 1) {
            programmeItem = (ProgrammeItem) programmeHistories.toArray()[0];
        } else {
            // Sorting a copy keeps the shared set's fetch order intact. The comparator puts the
            // newest updatedAt first, e.g. timestamps 10, 30, 20 leave 30 at index 0.
            List<ProgrammeItem> list = new ArrayList<>(programmeHistories);
            Collections.sort(list, (o1, o2) -> o2.updatedAt.compareTo(o1.updatedAt));
            programmeItem = list.get(0);
        }

        // The task is stored so the next call can see whether this query has finished before
        // starting another.
        if (querySnapshotTask == null || querySnapshotTask.isComplete()) {
            querySnapshotTask = FirebaseFirestore.getInstance()
                    .collection(COLLECTION_PATH_USER_HISTORY)
                    .document(programmeItem.firestoreDocumentId)
                    .collection(COLLECTION_PATH_EPISODE)
                    .orderBy(DocumentField.LAST_SEEN_TIME.value, Query.Direction.DESCENDING)
                    .get()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            QuerySnapshot snapshot = task.getResult();
                            FirestoreProgrammeEpisodeItem episode = null;
                            if (snapshot != null && snapshot.getDocuments().size() != 0) {
                                DocumentSnapshot documentSnapshot = snapshot.getDocuments().get(0);
                                episode = getFirestoreProgrammeEpisodeItem(documentSnapshot.getData(), documentSnapshot.getId());
                            }

                            if (episode == null) {
                                callback.onEpisodeHistoryTaskComplete(null);
                            } else {
                                callback.onEpisodeHistoryTaskComplete(getServerHistory(programmeItem, episode));
                            }
                        }
                    });
        }
    }

    /**
     * Runs the same episode query as the no-path lookup, but for the cached programme with the
     * given path and without the pending-query guard. An unknown path answers null at once; a
     * failed query never answers.
     */
    private static void getLastHistoryByProgrammePath(String programmePath, OnEpisodeTaskListener callback) {
        ProgrammeItem programmeItem = null;

        // There is no break, so if several cached items share the path, the last one in iteration
        // order wins.
        for (ProgrammeItem item : programmeHistories) {
            if (programmePath.equals(item.programme_path)) {
                programmeItem = item;
            }
        }

        if (programmeItem == null) {
            callback.onEpisodeHistoryTaskComplete(null);
            return;
        }

        // Effectively final copy so the lambda can capture it.
        final ProgrammeItem lastProgrammeItem = programmeItem;
        FirebaseFirestore
                .getInstance()
                .collection(COLLECTION_PATH_USER_HISTORY)
                .document(programmeItem.firestoreDocumentId)
                .collection(COLLECTION_PATH_EPISODE)
                .orderBy(DocumentField.LAST_SEEN_TIME.value, Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        QuerySnapshot snapshot = task.getResult();
                        FirestoreProgrammeEpisodeItem episode = null;
                        if (snapshot != null && snapshot.getDocuments().size() != 0) {
                            DocumentSnapshot documentSnapshot = snapshot.getDocuments().get(0);
                            episode = getFirestoreProgrammeEpisodeItem(documentSnapshot.getData(), documentSnapshot.getId());
                        }

                        if (episode == null) {
                            callback.onEpisodeHistoryTaskComplete(null);
                        } else {
                            callback.onEpisodeHistoryTaskComplete(getServerHistory(lastProgrammeItem, episode));
                        }
                    }
                });
    }

    /**
     * Flattens a cached programme and one of its episodes into the ServerHistory model returned to
     * callers.
     */
    private static ServerHistory getServerHistory(
            ProgrammeItem history, FirestoreProgrammeEpisodeItem episodeItem
    ) {
        ServerHistory serverHistory = new ServerHistory();

        serverHistory.programme_path = Common.convertAllTypeToString(history.programme_path);
        serverHistory.programme_id = Common.convertAllTypeToString(history.id);
        serverHistory.programme_title = history.getTitle(UtilLang.getCurLang());
        serverHistory.template = history.template;
        serverHistory.show_episode_no = history.show_episode_no;
        serverHistory.hide_episode_no = history.hide_episode_no;

        serverHistory.video_id = episodeItem.videoId;
        // An episode without last_seen_time reports a playback time of 0, even if a playback time
        // is stored.
        if (episodeItem.lastSeenTime != null) {
            serverHistory.playback_time = episodeItem.playbackTime;
        } else {
            serverHistory.playback_time = 0;
        }
        serverHistory.episode_number = String.valueOf(episodeItem.episodeNumber);
        serverHistory.episode_number_display_en = episodeItem.episodeNumberDisplayEn;
        serverHistory.episode_number_display_tc = episodeItem.episodeNumberDisplayTc;
        serverHistory.episode_title = episodeItem.episodeTitle;
        return serverHistory;
    }

    /**
     * Picks the episode with the latest lastSeenTime, skipping null entries. An episode with no
     * lastSeenTime outranks all timed ones: once selected it is never replaced. Example: times 5,
     * null, 9 in iteration order select the null-time episode, while 5, 9 select 9.
     */
    private static FirestoreProgrammeEpisodeItem getLastSeenEpisode(Set<FirestoreProgrammeEpisodeItem> episodes) {
        FirestoreProgrammeEpisodeItem lastSeenEpisode = null;
        for (FirestoreProgrammeEpisodeItem episode : episodes) {
            if (episode == null) {
                continue;
            }
            if (lastSeenEpisode == null) {
                lastSeenEpisode = episode;
            } else {
                if (lastSeenEpisode.lastSeenTime == null) {
                    continue;
                }
                if (episode.lastSeenTime == null) {
                    lastSeenEpisode = episode;
                    continue;
                }

                if (lastSeenEpisode.lastSeenTime.compareTo(episode.lastSeenTime) < 0) {
                    lastSeenEpisode = episode;
                }
            }
        }
        return lastSeenEpisode;
    }

    /**
     * Returns the first match in the set's iteration order; a HashSet gives no fixed order, so if
     * several episodes share a number, any one of them may be returned.
     */
    private static FirestoreProgrammeEpisodeItem getEpisodeByEpisodeNumber(Set<FirestoreProgrammeEpisodeItem> episodes, long episodeNumber) {
        for (FirestoreProgrammeEpisodeItem episode : episodes) {
            if (episode != null && episode.episodeNumber == episodeNumber) {
                return episode;
            }
        }
        return null;
    }

    /**
     * Checks only the cached episode set for the path. A programme whose episode fetch has not
     * finished reports false, which sends the caller down the add path.
     */
    private static boolean isEpisodeDataExistInFirestore(String programmePath, String videoId) {
        Set<FirestoreProgrammeEpisodeItem> episodes = programmeEpisodes.get(programmePath);
        if (episodes == null) {
            return false;
        }

        for (FirestoreProgrammeEpisodeItem episode : episodes) {
            if (episode != null && Objects.equals(episode.videoId, videoId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * When boss is true, the fetch is skipped if this user was already loaded. Otherwise the user
     * id is recorded, the episode cache is cleared, and programme documents for this user, device
     * and content type are queried in programmeSortDirection order. A failed query leaves
     * programmeHistories as it was and notifies no one.
     */
    private static void getProgrammeHistory(boolean boss) {
        if (boss) {
            if (UserSubscriptionManager.tvbUser.boss_id.equals(userBossId)) {
                return;
            }
        }

        userBossId = UserSubscriptionManager.tvbUser.boss_id;

        // Cleared before the query so that updateProgrammeSet sees an empty map and fetches each
        // programme's episodes.
        programmeEpisodes.clear();

        // The builder arguments are evaluated before get(), so a boss_id that does not parse as an
        // int throws NumberFormatException and no query is sent.
        FirebaseFirestore.getInstance()
                .collection(COLLECTION_PATH_USER_HISTORY)
                .orderBy(DocumentField.UPDATED_AT.value, programmeSortDirection)
                .whereEqualTo(DocumentField.USER_ID.value, Integer.valueOf(UserSubscriptionManager.tvbUser.boss_id))
                .whereEqualTo(DocumentField.DEVICE_ID.value, App.getAppId())
                .whereEqualTo(DocumentField.CONTENT_TYPE.value, ContentType.PROGRAMME.getValue())
                .get()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Callbacks fire as soon as the programme set is rebuilt, before the episode
                    // fetches started inside updateProgrammeSet complete.
                    updateProgrammeSet(task.getResult().getDocuments());
                    invokeProgrammeCallback();
                });
    }

    private static void getProgrammeHistory() {
        getProgrammeHistory(true);
    }

    /**
     * Rebuilds programmeHistories from the programme documents, copying each field by its
     * Firestore name. It starts an episode subcollection fetch for each programme reached while
     * programmeEpisodes is still empty.
     */
    private static void updateProgrammeSet(List<DocumentSnapshot> documents) {
        programmeHistories.clear();

        for (DocumentSnapshot document : documents) {
            final ProgrammeItem programmeItem = new ProgrammeItem();

            // Both id and programme_id come from content_id.
            programmeItem.id = document.get(DocumentField.CONTENT_ID.value);
            programmeItem.title_en = document.getString(DocumentField.NAME_EN.value);
            programmeItem.title_tc = document.getString(DocumentField.NAME_TC.value);

            programmeItem.firestoreDocumentId = document.getId();
            programmeItem.programme_path = document.getString(DocumentField.PATH.value);

            // Raw casts: a stored value of another type throws ClassCastException here, leaving
            // the set partly rebuilt.
            programmeItem.images = (HashMap) document.get(DocumentField.IMAGE.value);
            programmeItem.programme_id = document.get(DocumentField.CONTENT_ID.value);
            programmeItem.adPath = document.getString(DocumentField.AD_PATH.value);
            programmeItem.template = document.getString(DocumentField.TEMPLATE.value);
            programmeItem.show_episode_no = document.get(DocumentField.SHOW_EPISODE_NO.value);
            programmeItem.hide_episode_no = document.get(DocumentField.HIDE_EPISODE_NO.value);

            programmeItem.updatedAt = (Timestamp) document.get(DocumentField.UPDATED_AT.value);

            programmeItem.tag = (List) document.get(DocumentField.TAG.value);

            programmeHistories.add(programmeItem);

            // The map is checked as each document is processed. getProgrammeHistory cleared it
            // just before, so it is empty here unless an earlier episode fetch has already stored
            // its result.
            if (programmeEpisodes.size() == 0) {
                FirebaseFirestore.getInstance()
                        .collection(COLLECTION_PATH_USER_HISTORY)
                        .document(document.getId())
                        .collection(COLLECTION_PATH_EPISODE)
                        .get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                QuerySnapshot snapshot = task.getResult();
                                if (snapshot != null) {
                                    // Each completion stores its result under the programme
                                    // captured for its own document, so results can arrive in any
                                    // order.
                                    updateProgrammeEpisodeData(snapshot.getDocuments(), programmeItem);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Converts each episode document and replaces the whole set for the path; a document that
     * fails conversion adds a null entry.
     */
    private static void updateProgrammeEpisodeData(List<DocumentSnapshot> documents, ProgrammeItem programmeItem) {
        Set<FirestoreProgrammeEpisodeItem> episodes = new HashSet<>();

        for (DocumentSnapshot document : documents) {
            Map<String, Object> map = document.getData();
            if (map != null) {
                episodes.add(getFirestoreProgrammeEpisodeItem(map, document.getId()));
            }
        }

        programmeEpisodes.put(programmeItem.programme_path, episodes);
    }

    /**
     * Reads an episode map written by getEpisodeMap or loaded from Firestore. A missing or
     * mistyped field makes a cast, unboxing or parse throw, and the item becomes null rather than
     * partly filled.
     */
    private static FirestoreProgrammeEpisodeItem getFirestoreProgrammeEpisodeItem(Map<String, Object> map, String documentId) {
        FirestoreProgrammeEpisodeItem episode = new FirestoreProgrammeEpisodeItem();

        episode.firestoreDocumentId = documentId;

        try {
            episode.createdAt = (Timestamp) map.get(DocumentField.CREATED_AT.value);
            episode.episodeId = (Long) map.get(DocumentField.EPISODE_ID.value);
            // episode_number may be stored as a Long or as a numeric String: "12" becomes 12,
            // while a non-numeric string throws and yields null.
            if (map.get(DocumentField.EPISODE_NUMBER.value) instanceof Long) {
                episode.episodeNumber = (Long) map.get(DocumentField.EPISODE_NUMBER.value);
            } else {
                episode.episodeNumber = Long.parseLong((String) map.get(DocumentField.EPISODE_NUMBER.value));
            }
            episode.lastSeenTime = (Timestamp) map.get(DocumentField.LAST_SEEN_TIME.value);
            // Accepts any numeric type, e.g. a Double 30.7 becomes 30; a missing value throws and
            // yields null.
            episode.playbackTime = ((Number) map.get(DocumentField.PLAYBACK_TIME.value)).longValue();
            // A numeric video_id is turned into its decimal string so it compares equal to string
            // video ids, e.g. 1234L becomes "1234".
            if (map.get(DocumentField.VIDEO_ID.value) instanceof Long) {
                episode.videoId = "" + map.get(DocumentField.VIDEO_ID.value);
            } else {
                episode.videoId = (String) map.get(DocumentField.VIDEO_ID.value);
            }
            episode.episodeNumberDisplayEn = (String) map.get(DocumentField.EPISODE_NUMBER_DISPLAY_EN.value);
            episode.episodeNumberDisplayTc = (String) map.get(DocumentField.EPISODE_NUMBER_DISPLAY_TC.value);
            episode.episodeTitle = (String) map.get(DocumentField.EPISODE_TITLE.value);

            return episode;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each callback receives the shared set itself, so what it holds reflects later clears and
     * removals unless the listener copies it.
     */
    private static void invokeProgrammeCallback() {
        if (programmeHistoryCallbacks.size() != 0) {
            for (ToggleProgrammeHistoryCallback callback : programmeHistoryCallbacks) {
                callback.onHistoryUpdate(programmeHistories);
            }
        }
    }

    /**
     * Matches by programme path, skipping cached items that have no path; the first match in fetch
     * order is returned.
     */
    private static ProgrammeItem getProgrammeInHistory(ProgrammeItem programmeItem) {
        for (ProgrammeItem item : programmeHistories) {
            if (item.programme_path != null) {
                if (item.programme_path.equals(programmeItem.programme_path)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Public lookup by path with the same rules. A null path never matches, because equals is
     * called on the cached path.
     */
    public static ProgrammeItem getProgrammeInHistory(String programmePath) {
        for (ProgrammeItem item : programmeHistories) {
            if (item.programme_path != null) {
                if (item.programme_path.equals(programmePath)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Adds a new episode document under a cached programme and bumps the programme's updated_at,
     * both in one batch. Nothing is written when the programme's document id is empty or video is
     * null. The commit is not awaited, so the cache is patched at once, whether or not the write
     * later succeeds.
     */
    private static void addToExistedHistory(ProgrammeItem programmeItem, ProgrammeVideo video, long progress) {
        String firestoreDocumentId = programmeItem.firestoreDocumentId;

        if (firestoreDocumentId.isEmpty()) {
            return;
        }

        if (video == null) {
            return;
        }

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        WriteBatch batch = firestore.batch();

        DocumentReference programmeDocument = firestore
                .collection(COLLECTION_PATH_USER_HISTORY)
                .document(firestoreDocumentId);

        // A server timestamp makes ordering by updated_at follow server time rather than the
        // device clock.
        batch.update(programmeDocument, DocumentField.UPDATED_AT.value, FieldValue.serverTimestamp());

        // document() with no argument generates a new id locally, so getId is available before the
        // commit.
        DocumentReference episodeDocument = programmeDocument.collection(COLLECTION_PATH_EPISODE).document();
        batch.set(episodeDocument, getEpisodeMap(video, progress));
        batch.commit();

        // This patch records the new episode under the programme's document id, because
        // updateEpisodeMapByProgramme reads programmeItem.firestoreDocumentId. The loop below
        // swaps that id for the new episode document's id, so a later update can address the
        // episode.
        updateEpisodeMapByProgramme(EpisodeUpdateOperation.ADD_TO_EXISTED, programmeItem, video, progress);

        Set<FirestoreProgrammeEpisodeItem> cachedEpisodes = programmeEpisodes.get(programmeItem.programme_path);
        if (cachedEpisodes != null) {
            for (FirestoreProgrammeEpisodeItem cachedEpisode : cachedEpisodes) {
                if (cachedEpisode != null && firestoreDocumentId.equals(cachedEpisode.firestoreDocumentId)) {
                    cachedEpisode.firestoreDocumentId = episodeDocument.getId();
                }
            }
        }
    }

    /**
     * Creates the programme document and its first episode in one batch. The document id
     * concatenates boss_id, app id, programme id and "P", e.g. 42, abc and 7 give 42abc7P, so
     * repeated calls for one user, device and programme target one document, and set replaces its
     * fields. The programme is not added to programmeHistories; it appears after the next fetch.
     */
    private static void addToHistory(
            ProgrammeItem programmeItem, ProgrammeVideo episodeItem, long progress, String template
    ) {
        if (programmeItem == null || episodeItem == null) {
            return;
        }
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        WriteBatch batch = firebaseFirestore.batch();

        String documentId = UserSubscriptionManager.tvbUser.boss_id + App.getAppId() + programmeItem.id + "P";

        DocumentReference programmeDocument =
                firebaseFirestore.collection(COLLECTION_PATH_USER_HISTORY).document(documentId);

        batch.set(programmeDocument, getUserHistoryMap(programmeItem, template));

        DocumentReference episodeDocument = programmeDocument.collection(COLLECTION_PATH_EPISODE).document();
        batch.set(episodeDocument, getEpisodeMap(episodeItem, progress));

        batch.commit();

        // The episode's generated id is stored on the programme item, because the ADD cache patch
        // reads it from there as the cached episode's document id.
        programmeItem.firestoreDocumentId = episodeDocument.getId();

        updateEpisodeMapByProgramme(EpisodeUpdateOperation.ADD, programmeItem, episodeItem, progress);
    }

    /**
     * Updates an episode already cached for this programme and bumps the programme's updated_at
     * and ad_path in one batch. The caller chose this path by video id, the write finds the
     * episode by episode id, and the cache patch finds it by episode number. All three must
     * identify the same episode for both the write and the cache to change; with no matching
     * episode id, nothing is written or cached.
     */
    private static void updateExistedHistory(ProgrammeItem programmeItem, ProgrammeVideo video, long progress) {
        String episodeDocumentId = getEpisodeFirestoreDocumentId(programmeItem, video);

        if (episodeDocumentId == null) {
            return;
        }

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        WriteBatch batch = firestore.batch();

        DocumentReference programmeDocument = firestore
                .collection(COLLECTION_PATH_USER_HISTORY)
                .document(programmeItem.firestoreDocumentId);

        // ad_path is rewritten on each update with the JSON of
        // StateManager.exportCurrentPathAsDefault(), the same value stored at creation.
        batch.update(programmeDocument,
                DocumentField.UPDATED_AT.value, FieldValue.serverTimestamp(),
                DocumentField.AD_PATH.value, new Gson().toJson(StateManager.exportCurrentPathAsDefault())
        );

        DocumentReference episodeDocument =
                programmeDocument.collection(COLLECTION_PATH_EPISODE).document(episodeDocumentId);
        batch.update(episodeDocument,
                DocumentField.LAST_SEEN_TIME.value, FieldValue.serverTimestamp(),
                DocumentField.PLAYBACK_TIME.value, progress
        );

        batch.commit();

        updateEpisodeMapByProgramme(EpisodeUpdateOperation.UPDATE_EXISTED, programmeItem, video, progress);
    }

    /**
     * Applies to the cache the change just committed to Firestore, so later lookups see it without
     * waiting for a refetch.
     */
    private static void updateEpisodeMapByProgramme(
            EpisodeUpdateOperation updateOperation, ProgrammeItem programmeItem, ProgrammeVideo video, long playbackTime
    ) {
        String firestoreDocumentId        = programmeItem.firestoreDocumentId;
        Set<FirestoreProgrammeEpisodeItem> episodes           = programmeEpisodes.get(programmeItem.programme_path);

        switch (updateOperation) {
            case ADD:
                HashSet<FirestoreProgrammeEpisodeItem> newEpisodes         = new HashSet<>();
                Map<String, Object>                    episodeFirestoreMap = getEpisodeMap(video, playbackTime);

                // The new episode is only recorded when episodes of this programme were already cached;
                // the cached set is replaced by the new one either way.
                if (episodes != null) {
                    newEpisodes.add(getFirestoreProgrammeEpisodeItem(episodeFirestoreMap, firestoreDocumentId));
                }

                programmeEpisodes.put(programmeItem.programme_path, newEpisodes);
                break;
            case ADD_TO_EXISTED:
                episodeFirestoreMap = getEpisodeMap(video, playbackTime);

                if (episodes != null) {
                    episodes.add(getFirestoreProgrammeEpisodeItem(episodeFirestoreMap, firestoreDocumentId));
                }
                break;
            case UPDATE_EXISTED:
                if (episodes != null) {
                    FirestoreProgrammeEpisodeItem existEpisode = getEpisodeByEpisodeNumber(episodes, video.episode_number);

                    // With no cached episode of this number, the cache is left unchanged.
                    if (existEpisode == null) {
                        return;
                    }

                    // Local time is used because the server timestamp written to last_seen_time is
                    // only known after a refetch; the two values can differ slightly.
                    existEpisode.lastSeenTime = Timestamp.now();
                    existEpisode.playbackTime = playbackTime;
                }
                break;
        }
    }

    /**
     * Compares both episode ids as boxed longs. Returns the first match's document id, or null
     * when the path has no cached episodes or none matches.
     */
    private static String getEpisodeFirestoreDocumentId(ProgrammeItem programmeItem, ProgrammeVideo video) {
        Set<FirestoreProgrammeEpisodeItem> episodes = programmeEpisodes.get(programmeItem.programme_path);

        if (episodes == null) {
            return null;
        }

        for (FirestoreProgrammeEpisodeItem episode : episodes) {
            if (episode != null && Objects.equals(Long.valueOf(episode.episodeId), Long.valueOf(video.getEpisodeId()))) {
                return episode.firestoreDocumentId;
            }
        }

        return null;
    }

    /**
     * Full programme document written by addToHistory. user_id is stored as an Integer parsed from
     * boss_id, so it matches the filter used in getProgrammeHistory, and both timestamps are
     * assigned by the server.
     */
    private static Map<String, Object> getUserHistoryMap(ProgrammeItem programmeItem, String template) {
        Map<String, Object> userHistoryMap = new HashMap<>();

        userHistoryMap.put(DocumentField.AD_PATH.value, new Gson().toJson(StateManager.exportCurrentPathAsDefault()));
        userHistoryMap.put(DocumentField.CONTENT_ID.value, programmeItem.id);
        userHistoryMap.put(DocumentField.CONTENT_TYPE.value, ContentType.PROGRAMME.getValue());
        userHistoryMap.put(DocumentField.CREATED_AT.value, FieldValue.serverTimestamp());
        userHistoryMap.put(DocumentField.DEVICE_ID.value, App.getAppId());
        userHistoryMap.put(DocumentField.IMAGE.value, programmeItem.getImagePathForFirestore());
        userHistoryMap.put(DocumentField.NAME_EN.value, programmeItem.getTitle(Locale.ENGLISH));
        userHistoryMap.put(DocumentField.NAME_TC.value, programmeItem.getTitle(Locale.TRADITIONAL_CHINESE));
        userHistoryMap.put(DocumentField.PATH.value, programmeItem.programme_path);
        userHistoryMap.put(DocumentField.UPDATED_AT.value, FieldValue.serverTimestamp());
        userHistoryMap.put(DocumentField.USER_ID.value, Integer.valueOf(UserSubscriptionManager.tvbUser.boss_id));
        userHistoryMap.put(DocumentField.TEMPLATE.value, template);
        userHistoryMap.put(DocumentField.SHOW_EPISODE_NO.value, programmeItem.show_episode_no);
        userHistoryMap.put(DocumentField.HIDE_EPISODE_NO.value, programmeItem.hide_episode_no);
        userHistoryMap.put(DocumentField.TAG.value, programmeItem.tag);

        return userHistoryMap;
    }

    /**
     * Builds the episode document fields. created_at and last_seen_time come from the device clock
     * via Timestamp.now, unlike the programme's server timestamps. The same map is also fed into
     * getFirestoreProgrammeEpisodeItem to build cached items, so its value types must be ones that
     * method accepts.
     */
    private static Map<String, Object> getEpisodeMap(ProgrammeVideo episode, long progress) {
        Map<String, Object> episodeMap = new HashMap<>();

        episodeMap.put(DocumentField.CREATED_AT.value, Timestamp.now());
        episodeMap.put(DocumentField.EPISODE_ID.value, episode.getEpisodeId());
        episodeMap.put(DocumentField.EPISODE_NUMBER.value, episode.episode_number);
        episodeMap.put(DocumentField.LAST_SEEN_TIME.value, Timestamp.now());
        episodeMap.put(DocumentField.PLAYBACK_TIME.value, progress);
        episodeMap.put(DocumentField.VIDEO_ID.value, episode.getVideoId());
        episodeMap.put(DocumentField.EPISODE_NUMBER_DISPLAY_EN.value, episode.episode_number_display_en);
        episodeMap.put(DocumentField.EPISODE_NUMBER_DISPLAY_TC.value, episode.episode_number_display_tc);
        episodeMap.put(DocumentField.EPISODE_TITLE.value, episode.getTitle());

        return episodeMap;
    }

    /**
     * Asks the API to delete the programme's history using the current bearer token, ignoring both
     * the reply and any failure, then drops the programme from the cache at once.
     * programmeEpisodes is left as it is and no callback is notified.
     */
    private static void removeFromHistory(String programmeItemId) {
        String token = "Bearer " + App.getToken();
        Repository.getCApiInstance().deleteUserFirestoreHistory(token, programmeItemId).enqueue(new Callback<DeleteFirestoreHistoryResponse>() {
            @Override
            public void onResponse(Call<DeleteFirestoreHistoryResponse> call, Response<DeleteFirestoreHistoryResponse> response) {
            }

            @Override
            public void onFailure(Call<DeleteFirestoreHistoryResponse> call, Throwable t) {
            }
        });

        ProgrammeItem programmeItem = null;

        // Matches by the string form of id and the last match wins. When nothing matches,
        // remove(null) leaves the set unchanged.
        for (ProgrammeItem item : programmeHistories) {
            if (programmeItemId.equals(item.id.toString())) {
                programmeItem = item;
            }
        }

        programmeHistories.remove(programmeItem);
    }
}
