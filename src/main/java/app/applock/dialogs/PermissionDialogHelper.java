/*
 * Dialog that inflates dialog_permission in onCreate and stores its title, subtitle, message and
 * checkbox views in public fields for subclasses to fill. It routes its two buttons to whichever
 * callbacks are set. Listener and SecurityWarningListener are independent: a press calls each one
 * that is non-null, so both, one or neither may react.
 */
package app.applock.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galberia.applock.R;

/**
 * Base of the permission help dialogs: a title, a subtitle and a message, a "don't show again"
 * box, and two buttons that go to the listener.
 */
public class PermissionDialogHelper extends Dialog {
    public interface Listener {
        void onDismissClicked();

        void onConfirmClicked();
    }

    public interface SecurityWarningListener {
        void cancel();

        void openSettings();
    }

    public Listener listener;
    public SecurityWarningListener securityWarningListener;
    /**
     * These view fields stay null until onCreate runs, so they can be set only once the dialog is
     * being shown.
     */
    public TextView titleView;
    public TextView subtitleView;
    public TextView messageView;
    public CheckBox showAgainCheckBox;

    public PermissionDialogHelper(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, which is why it runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        titleView = findViewById(R.id.dialog_title);
        subtitleView = findViewById(R.id.dialog_subtitle);
        messageView = findViewById(R.id.dialog_message);
        showAgainCheckBox = findViewById(R.id.show_again_checkbox);
        findViewById(R.id.dismiss_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.onDismissClicked();
            }
            if (securityWarningListener != null) {
                securityWarningListener.cancel();
            }
        });
        findViewById(R.id.confirm_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirmClicked();
            }
            if (securityWarningListener != null) {
                securityWarningListener.openSettings();
            }
        });
    }
}
