/*
 * Replaces lockView.adPackages with the package list read from a remote config value, which Gson
 * parses as a JSON array of strings. ImageUpdater shows the promotional banner only for packages
 * in this list.
 */
package app.lockscreen;

import com.google.gson.GsonBuilder;

import app.support.RemoteConfigManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * WhitelistLoader - Loads the list of packages for which the WhatsDeleted ad is shown
 */
public final class WhitelistLoader implements Runnable {
    public final LockScreenView lockView;

    public WhitelistLoader(LockScreenView lockView) {
        this.lockView = lockView;
    }

    @Override
    public void run() {
        String json = RemoteConfigManager.getInstance().remoteConfig.getString("apps_list_for_whats_deleted_ad");
        try {
            lockView.adPackages = Arrays.asList(new GsonBuilder().create().fromJson(json, String[].class));
        } catch (Exception e) {
            // Any parse failure leaves an empty list, so no package gets the banner.
            lockView.adPackages = new ArrayList<>();
        }
    }
}
