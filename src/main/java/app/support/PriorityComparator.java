/*
 * Orders apps so that those whose package name is a key in preferredKeys come first, and sorts
 * within each group by appName.
 */
package app.support;

import java.util.Comparator;
import java.util.HashMap;

import app.model.AppInfo;

public final class PriorityComparator implements Comparator {
    public final HashMap<String, AppInfo> preferredKeys;

    public PriorityComparator(HashMap<String, AppInfo> preferredKeysMap) {
        this.preferredKeys = preferredKeysMap;
    }

    @Override
    public final int compare(Object first, Object second) {
        AppInfo appA = (AppInfo) first;
        AppInfo appB = (AppInfo) second;
        HashMap<String, AppInfo> map = preferredKeys;
        // Membership decides only when exactly one app is preferred; both, neither or a null map
        // fall through to the case-sensitive appName comparison.
        if (map != null && (!map.containsKey(appA.packageName) || !preferredKeys.containsKey(appB.packageName))) {
            if (preferredKeys.containsKey(appA.packageName) || preferredKeys.containsKey(appB.packageName)) {
                return preferredKeys.containsKey(appA.packageName) ? -1 : 1;
            }
        }
        return appA.appName.compareTo(appB.appName);

    }
}
