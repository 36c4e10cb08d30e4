// Stand-in for Cloud Firestore's Query: filters, order and limit over the documents of a collection in the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    interface Filter {
        boolean matches(String id, Map<String, Object> data);
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    final List<Filter> filters;
    final String orderField;
    final Direction direction;
    final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), null, Direction.ASCENDING, -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, String orderField, Direction direction, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orderField = orderField;
        this.direction = direction;
        this.limit = limit;
    }

    private Query with(Filter filter) {
        List<Filter> next = new ArrayList<>(filters);
        next.add(filter);
        return new Query(firestore, collectionPath, next, orderField, direction, limit);
    }

    static Object field(String name, String id, Map<String, Object> data) {
        return FieldPath.DOCUMENT_ID.equals(name) ? id : data.get(name);
    }

    /** Numbers compare by value whatever their boxed type; Timestamps and Dates by time; the rest by equals. */
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Timestamp && b instanceof Timestamp) return ((Timestamp) a).compareTo((Timestamp) b);
        if (a instanceof Date && b instanceof Date) return ((Date) a).compareTo((Date) b);
        if (a instanceof Timestamp && b instanceof Date) return ((Timestamp) a).compareTo(new Timestamp((Date) b));
        if (a instanceof Date && b instanceof Timestamp) return new Timestamp((Date) a).compareTo((Timestamp) b);
        if (a instanceof String && b instanceof String) return ((String) a).compareTo((String) b);
        if (a instanceof Boolean && b instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        return a == null ? (b == null ? 0 : -1) : (b == null ? 1 : (a.equals(b) ? 0 : a.toString().compareTo(b.toString())));
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        return a.equals(b);
    }

    public Query whereEqualTo(String field, Object value) {
        return with((id, data) -> same(field(field, id, data), value));
    }

    public Query whereEqualTo(FieldPath field, Object value) {
        return whereEqualTo(field.name, value);
    }

    public Query whereIn(String field, List<?> values) {
        return with((id, data) -> {
            Object current = field(field, id, data);
            for (Object value : values) if (same(current, value)) return true;
            return false;
        });
    }

    public Query whereIn(FieldPath field, List<?> values) {
        return whereIn(field.name, values);
    }

    public Query whereGreaterThan(String field, Object value) {
        return with((id, data) -> field(field, id, data) != null && compare(field(field, id, data), value) > 0);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return with((id, data) -> field(field, id, data) != null && compare(field(field, id, data), value) >= 0);
    }

    /** Like Firestore, ordering by a field leaves out the documents that lack it. */
    public Query orderBy(String field, Direction direction) {
        List<Filter> next = new ArrayList<>(filters);
        next.add((id, data) -> field(field, id, data) != null);
        return new Query(firestore, collectionPath, next, field, direction, limit);
    }

    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orderField, direction, limit);
    }

    List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (String path : firestore.childDocuments(collectionPath)) {
            Map<String, Object> data = firestore.read(path);
            if (data == null) continue;
            String id = path.substring(path.lastIndexOf('/') + 1);
            boolean matches = true;
            for (Filter filter : filters) {
                if (!filter.matches(id, data)) {
                    matches = false;
                    break;
                }
            }
            if (matches) result.add(new QueryDocumentSnapshot(new DocumentReference(firestore, path), data));
        }
        if (orderField != null) {
            Collections.sort(result, (a, b) -> {
                int order = compare(field(orderField, a.getId(), a.data), field(orderField, b.getId(), b.data));
                return direction == Direction.DESCENDING ? -order : order;
            });
        }
        if (limit >= 0 && result.size() > limit) return new ArrayList<>(result.subList(0, (int) limit));
        return result;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(run(), Collections.emptyList()));
    }

    /** Tells the listener the query's documents now, and again after every change, with what changed. */
    public ListenerRegistration addSnapshotListener(final EventListener<QuerySnapshot> listener) {
        final List<QueryDocumentSnapshot>[] previous = new List[]{new ArrayList<QueryDocumentSnapshot>()};
        final Runnable dispatch = () -> {
            List<QueryDocumentSnapshot> now = run();
            List<DocumentChange> changes = DocumentChange.between(previous[0], now);
            previous[0] = now;
            listener.onEvent(new QuerySnapshot(now, changes), null);
        };
        firestore.listeners.add(dispatch);
        firestore.notifyListenerNow(dispatch);
        return () -> firestore.listeners.remove(dispatch);
    }
}
