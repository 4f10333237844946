/*
 * Opens the system account chooser limited to the com.google account type, or reports through the
 * callback when no activity can handle that request.
 */
package app.support;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.Fragment;

import com.galberia.applock.activities.MainActivity;

import java.util.List;

public final class AccountPicker {
    public interface AccountPickerCallback {
        void onUnavailable();
    }

    public static void chooseAccount(Fragment fragment, int requestCode, AccountPickerCallback callback) {
        // A missing fragment or context returns silently, without calling the callback.
        if (fragment == null || fragment.getContext() == null) {
            return;
        }

        Intent intent = AccountManager.newChooseAccountIntent(null, null,
                new String[]{"com.google"}, true, null, null, null, null);

        List<ResolveInfo> activities = fragment.getContext().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (activities.size() > 0) {
            // MainActivity.lockOnResume is cleared just before the chooser starts; its result
            // comes back to the fragment under requestCode.
            MainActivity.lockOnResume = false;
            fragment.startActivityForResult(intent, requestCode);
        } else {
            callback.onUnavailable();
        }
    }
}
