// Stand-in for Cloud Firestore's WriteBatch: writes collected and applied together on commit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    public interface Function {
        void apply(WriteBatch batch);
    }

    private final FirebaseFirestore firestore;
    private final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        if (data instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) map.put(String.valueOf(entry.getKey()), entry.getValue());
            return map;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(data), new TypeToken<HashMap<String, Object>>() {}.getType());
    }

    static Map<String, Object> pairs(String field, Object value, Object... more) {
        Map<String, Object> map = new HashMap<>();
        map.put(field, value);
        for (int i = 0; i + 1 < more.length; i += 2) map.put(String.valueOf(more[i]), more[i + 1]);
        return map;
    }

    public WriteBatch set(DocumentReference reference, Object data) {
        return set(reference, data, null);
    }

    public WriteBatch set(DocumentReference reference, Object data, SetOptions options) {
        writes.add(new FirebaseFirestore.Write(reference.path, toMap(data), options != null && options.merge, false, false));
        return this;
    }

    public WriteBatch update(DocumentReference reference, Map<String, Object> data) {
        writes.add(new FirebaseFirestore.Write(reference.path, new HashMap<>(data), true, false, true));
        return this;
    }

    public WriteBatch update(DocumentReference reference, String field, Object value, Object... moreFieldsAndValues) {
        return update(reference, pairs(field, value, moreFieldsAndValues));
    }

    public WriteBatch delete(DocumentReference reference) {
        writes.add(new FirebaseFirestore.Write(reference.path, null, false, true, false));
        return this;
    }

    public Task<Void> commit() {
        firestore.apply(new ArrayList<>(writes));
        writes.clear();
        return FirebaseFirestore.done();
    }
}
