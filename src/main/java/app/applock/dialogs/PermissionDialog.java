package app.applock.dialogs;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.galberia.applock.R;

/**
 * How to switch the accessibility service on: from Android 13, Settings first asks to allow
 * restricted settings for the app.
 */
public class PermissionDialog extends PermissionDialogHelper {

    public PermissionDialog(Context context) {
        super(context);
    }

    /** The help is for Android 13 and later, where the extra step exists. */
    public static boolean isAvailable() {
        // TIRAMISU is API 33; earlier versions have no restricted-settings step.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super sets the layout and finds the views, so the texts can only be set after it.
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.how_to_accessibility_title);
        messageView.setText(R.string.how_to_accessibility_message);
    }
}
