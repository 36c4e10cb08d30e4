// Stand-in for Firebase Remote Config: fetchAndActivate takes the project's values from the server that the setting
// mytv.server names (the stand-in server); without it nothing is fetched and every key has its default value ("", false, 0).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> activated = new ConcurrentHashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }

    /**
     * Fetches the project's values from the server that mytv.server names and activates them: completes with true
     * once they are active, or fails when the server cannot be reached. Without the setting nothing is fetched:
     * completes with false.
     */
    public Task<Boolean> fetchAndActivate() {
        String server = System.getProperty("mytv.server");
        if (server == null) return Tasks.forResult(false);
        TaskCompletionSource<Boolean> result = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(server.replaceAll("/+$", "")
                        + "/v1/projects/default/namespaces/firebase:fetch").openConnection();
                c.setConnectTimeout((int) settings.getFetchTimeoutInSeconds() * 1000);
                c.setReadTimeout((int) settings.getFetchTimeoutInSeconds() * 1000);
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write("{}".getBytes(StandardCharsets.UTF_8));
                }
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new java.io.IOException("fetch answered " + c.getResponseCode());
                JSONObject entries;
                try (InputStream in = c.getInputStream()) {
                    entries = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONObject("entries");
                }
                if (entries != null) {
                    for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        activated.put(key, entries.getString(key));
                    }
                }
                result.setResult(entries != null);
            } catch (Exception e) {
                result.setException(e);
            }
        }, "remote-config-fetch").start();
        return result.getTask();
    }

    public String getString(String key) {
        String value = activated.get(key);
        return value != null ? value : FirebaseRemoteConfigValue.DEFAULT_VALUE_FOR_STRING;
    }

    public boolean getBoolean(String key) {
        return new FirebaseRemoteConfigValue(getString(key)).asBoolean();
    }

    public long getLong(String key) {
        return new FirebaseRemoteConfigValue(getString(key)).asLong();
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> entry : activated.entrySet()) {
            all.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue()));
        }
        return all;
    }
}
