// Stand-in for Cloud Firestore's DocumentSnapshot: one document's data as read.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    final DocumentReference reference;
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data != null ? new HashMap<>(data) : null;
    }

    public Object get(String field) {
        return data != null ? data.get(field) : null;
    }

    public boolean contains(String field) {
        return data != null && data.containsKey(field);
    }

    public String getString(String field) {
        Object value = get(field);
        return value != null ? value.toString() : null;
    }

    public Long getLong(String field) {
        Object value = get(field);
        return value instanceof Number ? ((Number) value).longValue() : null;
    }

    public Boolean getBoolean(String field) {
        Object value = get(field);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public Timestamp getTimestamp(String field) {
        Object value = get(field);
        if (value instanceof Timestamp) return (Timestamp) value;
        if (value instanceof Date) return new Timestamp((Date) value);
        return null;
    }

    public Date getDate(String field) {
        Timestamp timestamp = getTimestamp(field);
        return timestamp != null ? timestamp.toDate() : null;
    }

    /** The data as an object of the class, field by field (by Gson). */
    public <T> T toObject(Class<T> type) {
        if (data == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(data), type);
    }

    public SnapshotMetadata getMetadata() {
        return new SnapshotMetadata();
    }
}
