/*
 * Lazily creates one shared wrapper around FirebaseRemoteConfig. On first use it sets a one-hour
 * minimum fetch interval and in-app defaults. On request it fetches and activates remote values,
 * sending completion through a listener that reports to Crashlytics.
 */
package app.support;

import app.lockscreen.RefreshCompleteListener;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class RemoteConfigManager {
    public static RemoteConfigManager instance;

    public FirebaseRemoteConfig remoteConfig;

    public static RemoteConfigManager getInstance() {
        // The instance is stored only after settings and defaults have been requested, so later
        // calls skip this setup.
        if (instance == null) {
            RemoteConfigManager manager = new RemoteConfigManager();

            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            manager.remoteConfig = firebaseRemoteConfig;

            // TimeUnit converts one hour to 3600 seconds; fetches within that window can be served
            // from cache.
            long interval = TimeUnit.HOURS.toSeconds(1L);

            FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(interval)
                    .build();

            // Both this call and setDefaultsAsync return Tasks that are not awaited, so the
            // settings and defaults apply asynchronously.
            firebaseRemoteConfig.setConfigSettingsAsync(settings);

            // The defaults mix booleans, ints and one JSON array string; they answer lookups for
            // their keys until fetched values are activated.
            HashMap<String, Object> defaults = new HashMap<>();

            defaults.put("should_show_banner_in_dialog", false);
            defaults.put("should_show_in_app_review_dialog", false);
            defaults.put("lock_screen_banner_time_interval", 5);
            defaults.put("lock_screen_banner_ban_interval", 5);
            defaults.put("lock_screen_banner_total_clicks", 10);
            defaults.put("lock_screen_banner_block_interval", 1000);
            defaults.put("should_show_gdpr_dialog", true);
            defaults.put("should_launch_relock_activity", true);
            defaults.put("should_show_my_ad_view", false);
            defaults.put("lock_screen_banner_ad_refresh_interval", 15);
            defaults.put("lock_screen_banner_ad_refresh_interval_after_fail", 15);
            defaults.put("lock_screen_banner_ad_loaded_invisible_keep_duration", 3300);
            defaults.put("lock_screen_banner_ad_unit_id_index", 0);
            defaults.put("lock_screen_banner_ad_destroy_interval", 0);
            defaults.put("lock_screen_banner_ad_hide_duration_after_click", 0);
            defaults.put("should_show_whats_deleted_ad", false);
            defaults.put("apps_list_for_whats_deleted_ad", "[\"com.whatsapp\"]");
            defaults.put("should_use_handler_for_ad_loading", false);
            defaults.put("should_pause_adview", false);

            firebaseRemoteConfig.setDefaultsAsync(defaults);

            instance = manager;
        }
        return instance;
    }

    public final void fetchRemoteConfig(RefreshCompleteListener refreshCompleteListener) {
        FirebaseRemoteConfig firebaseRemoteConfig = this.remoteConfig;
        CrashlyticsCompleteListener crashlyticsCompleteListener = new CrashlyticsCompleteListener(refreshCompleteListener);
        // fetchAndActivate yields a Boolean task; its completion goes to the given listener and,
        // on a failure with an exception, to Crashlytics.
        com.google.android.gms.tasks.Task<Boolean> task = firebaseRemoteConfig.fetchAndActivate();
        task.addOnCompleteListener(crashlyticsCompleteListener);
    }
}
