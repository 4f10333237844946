/*
 * A permission-help dialog that fills its title, subtitle and message from string resources and
 * shows the "show again" checkbox and the subtitle. Each time it is created, it logs an analytics
 * event with the device maker and model.
 */
package app.lock.ui;

import app.applock.dialogs.PermissionDialogHelper;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.galberia.applock.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.prefs.AppPreferences;

public final class HuaweiLaunchDialog extends PermissionDialogHelper {

    public HuaweiLaunchDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAgainCheckBox.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);

        // Each toggle writes the checked state to the "should_show_protected_apps_dialog"
        // preference at once, and apply saves it to disk asynchronously.
        showAgainCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> AppPreferences.getInstance(getContext()).preferences.edit()
                .putBoolean("should_show_protected_apps_dialog", isChecked).apply());

        final String title = getContext().getString(R.string.huawei_launch_dialog_title);
        titleView.setText(title);
        final String subtitle = getContext().getString(R.string.huawei_launch_dialog_subtitle);
        subtitleView.setText(subtitle);
        final String message = getContext().getString(R.string.huawei_launch_dialog_message);
        messageView.setText(message);

        final Bundle bundle = new Bundle();
        // The event carries only the build's manufacturer and model strings.
        bundle.putString("manufacturer", Build.MANUFACTURER);
        bundle.putString("model", Build.MODEL);
        FirebaseAnalytics.getInstance(getContext())
                .logEvent("huawei_app_launch_dialog_shown", bundle);
    }
}
