// Stand-in for Cloud Firestore's DocumentChange: a document added, modified or removed between two snapshots of a query.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentChange {
    public enum Type {
        ADDED,
        MODIFIED,
        REMOVED
    }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }

    static List<DocumentChange> between(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after) {
        Map<String, QueryDocumentSnapshot> old = new HashMap<>();
        for (QueryDocumentSnapshot document : before) old.put(document.reference.path, document);
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot document : after) {
            QueryDocumentSnapshot previous = old.remove(document.reference.path);
            if (previous == null) changes.add(new DocumentChange(Type.ADDED, document));
            else if (!previous.data.equals(document.data)) changes.add(new DocumentChange(Type.MODIFIED, document));
        }
        for (QueryDocumentSnapshot removed : old.values()) changes.add(new DocumentChange(Type.REMOVED, removed));
        return changes;
    }
}
