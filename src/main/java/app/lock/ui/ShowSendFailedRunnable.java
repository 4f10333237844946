/*
 * After a failed send, hides the recovery dialog's progress bar and buttons and shows the failure
 * message. It expects the holder's dialog, progress bar and message view to be set.
 */
package app.lock.ui;

import android.view.View;

import com.galberia.applock.R;

public final class ShowSendFailedRunnable implements Runnable {

    public final SendCodeRequest request;

    public ShowSendFailedRunnable(SendCodeRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // Notify the user that there was an error.
        request.holder.progressBar.setVisibility(View.INVISIBLE);
        request.holder.hideButtons();
        request.holder.messageView.setText(R.string.recover_message_failed);
    }

}
