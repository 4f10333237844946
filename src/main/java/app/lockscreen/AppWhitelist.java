package app.lockscreen;

import java.util.Arrays;
import java.util.Collection;

/**
 * Lock keys that stand for no installed app (Recents, split screen, the SystemUI dialog): they
 * get the default colours and never the fingerprint button.
 */
public final class AppWhitelist {
    /**
     * A fixed-size list: add and remove throw. Keys are compared as exact strings.
     */
    public static final Collection<String> whitelist = Arrays.asList(
            "com.galberia.applocker.RecentsActivity.PKG",
            "com.galberia.applocker.SplitScreen.PKG",
            "com.android.systemui.statusbar.phone.SystemUIDialog");

    public enum UnlockMethod { PIN, PATTERN }

    private AppWhitelist() {
    }
}
