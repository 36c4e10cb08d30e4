// Stand-in for Cloud Firestore: a store in memory, one per Firebase app, that keeps what is written and tells snapshot listeners of every change.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> instances = new HashMap<>();

    /** Documents by path ("collection/id/collection/id"), in insertion order. */
    final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
    final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.DEFAULT_APP_NAME);
    }

    /** The store of the app's Firebase project: apps of one project (a phone's and a set-top box's) share it. */
    public static FirebaseFirestore getInstance(FirebaseApp app) {
        String projectId = app.getOptions() != null ? app.getOptions().getProjectId() : null;
        return getInstance(projectId != null ? "project " + projectId : app.getName());
    }

    private static synchronized FirebaseFirestore getInstance(String appName) {
        FirebaseFirestore firestore = instances.get(appName);
        if (firestore == null) {
            firestore = new FirebaseFirestore();
            instances.put(appName, firestore);
        }
        return firestore;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    public Task<Void> runBatch(WriteBatch.Function function) {
        WriteBatch batch = batch();
        function.apply(batch);
        return batch.commit();
    }

    // ---- the store ----

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data != null ? new HashMap<>(data) : null;
    }

    synchronized List<String> childDocuments(String collectionPath) {
        List<String> paths = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (String path : documents.keySet()) {
            if (path.startsWith(prefix) && path.indexOf('/', prefix.length()) < 0) paths.add(path);
        }
        return paths;
    }

    /** Applies the writes as one change, then tells the listeners. */
    void apply(List<Write> writes) {
        synchronized (this) {
            for (Write write : writes) write.applyTo(documents);
        }
        notifyListeners();
    }

    /** Listeners run on the app's main looper, asked at each change: a back end may write before the app runs. */
    void notifyListeners() {
        for (Runnable listener : listeners) new Handler(Looper.getMainLooper()).post(listener);
    }

    void notifyListenerNow(Runnable listener) {
        new Handler(Looper.getMainLooper()).post(listener);
    }

    static Object resolve(Object value) {
        if (value == FieldValue.SERVER_TIMESTAMP) return Timestamp.now();
        if (value instanceof Map) {
            Map<String, Object> resolved = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                resolved.put(String.valueOf(entry.getKey()), resolve(entry.getValue()));
            }
            return resolved;
        }
        return value;
    }

    /** One write of a batch. */
    static final class Write {
        final String path;
        final Map<String, Object> data;
        final boolean merge;
        final boolean delete;
        final boolean mustExist;

        Write(String path, Map<String, Object> data, boolean merge, boolean delete, boolean mustExist) {
            this.path = path;
            this.data = data;
            this.merge = merge;
            this.delete = delete;
            this.mustExist = mustExist;
        }

        void applyTo(Map<String, Map<String, Object>> documents) {
            if (delete) {
                documents.remove(path);
                return;
            }
            Map<String, Object> current = documents.get(path);
            if (mustExist && current == null) return;
            Map<String, Object> next = merge && current != null ? new HashMap<>(current) : new HashMap<>();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                next.put(entry.getKey(), resolve(entry.getValue()));
            }
            documents.put(path, next);
        }
    }

    static Task<Void> done() {
        return Tasks.forResult(null);
    }
}
