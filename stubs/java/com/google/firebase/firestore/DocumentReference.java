// Stand-in for Cloud Firestore's DocumentReference: reads, writes and listens to one document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(this, firestore.read(path));
    }

    public Task<Void> set(Object data) {
        return set(data, null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        firestore.apply(Collections.singletonList(new FirebaseFirestore.Write(path, WriteBatch.toMap(data), options != null && options.merge, false, false)));
        return FirebaseFirestore.done();
    }

    public Task<Void> update(Map<String, Object> data) {
        firestore.apply(Collections.singletonList(new FirebaseFirestore.Write(path, new HashMap<>(data), true, false, true)));
        return FirebaseFirestore.done();
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return update(WriteBatch.pairs(field, value, moreFieldsAndValues));
    }

    public Task<Void> delete() {
        firestore.apply(Collections.singletonList(new FirebaseFirestore.Write(path, null, false, true, false)));
        return FirebaseFirestore.done();
    }

    /** Tells the listener the document now, and again after every change. */
    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        final Runnable dispatch = () -> listener.onEvent(snapshot(), null);
        firestore.listeners.add(dispatch);
        firestore.notifyListenerNow(dispatch);
        return () -> firestore.listeners.remove(dispatch);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && ((DocumentReference) other).path.equals(path)
                && ((DocumentReference) other).firestore == firestore;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
