/*
 * When the dialog it listens to is dismissed, this also dismisses the recovery dialog, hides the
 * progress bar and clears the holder's context, so a later send-code reply only stores the code.
 */
package app.lock.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public final class ProgressDismissListener implements DialogInterface.OnDismissListener {

    public final RecoveryDialogHolder holder;

    public ProgressDismissListener(RecoveryDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        final Dialog recoveryDialog = holder.dialog;
        if (recoveryDialog != null) {
            recoveryDialog.dismiss();
        }
        final View progress = holder.progressBar;
        if (progress != null) {
            progress.setVisibility(View.INVISIBLE);
        }
        holder.context = null;
    }

}
