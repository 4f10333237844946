/*
 * Closes the recovery dialog, hides its progress bar and clears the holder's context, so a
 * send-code reply that arrives later only stores the code, because ShowMaskedEmailRunnable checks
 * that context.
 */
package app.lock.ui;

import android.app.Dialog;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

    public final RecoveryDialogHolder holder;

    public CancelClickListener(RecoveryDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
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
