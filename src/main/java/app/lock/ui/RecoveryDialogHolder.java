package app.lock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.viewmodel.GlobalSettingsViewModel;

/**
 * Holds the views and state of the recovery-code dialog.
 */
public final class RecoveryDialogHolder {
    /**
     * Must be set before hideButtons is called, which dereferences it.
     */
    public AlertDialog dialog;

    public Context context;

    public TextView messageView;

    public ProgressBar progressBar;

    public GlobalSettingsViewModel lockSettings;

    /** The reply of the send-code request arrives off the main thread; its view updates are posted here. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final void hideButtons() {
        final AlertDialog dialogView = dialog;
        // getButton returns null until the dialog has been shown, so this is only valid after
        // show().
        final Button posButton = dialogView.getButton(Dialog.BUTTON_POSITIVE);
        posButton.setVisibility(View.GONE);
        final Button negButton = dialogView.getButton(Dialog.BUTTON_NEGATIVE);
        negButton.setVisibility(View.GONE);
    }
}
