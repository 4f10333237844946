// Stand-in for Firebase Remote Config: there is no server to fetch from, so it serves the
// defaults given to it; fetchAndActivate completes with nothing new activated.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        // Needs no FirebaseApp; the real getInstance throws if none was initialized.
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The fetch interval has nothing to act on: nothing is ever fetched. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        values.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** Like the real one: "true"/"1"/"yes"/"y"/"on" are true, a missing key is false. */
    public synchronized boolean getBoolean(String key) {
        String value = values.get(key);
        return value != null && value.matches("(?i)1|true|t|yes|y|on");
    }

    /** A missing key reads as the empty string. */
    public synchronized String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
