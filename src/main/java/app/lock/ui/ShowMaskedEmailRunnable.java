package app.lock.ui;

import android.view.View;

import com.galberia.applock.R;

import java.util.concurrent.TimeUnit;

public final class ShowMaskedEmailRunnable implements Runnable {

    public final SendCodeRequest request;

    public ShowMaskedEmailRunnable(SendCodeRequest request) {
        this.request = request;
    }

    @Override
    public void run() {

        // Store the sent code; it expires 15 minutes from now.
        final long thisTimeToken = System.currentTimeMillis()
                + TimeUnit.MINUTES.toMillis(15L);

        request.holder.lockSettings.repository.database.getGlobalDao().setEmailTime(thisTimeToken);
        request.holder.lockSettings.repository.database.getGlobalDao().setTempPassword(request.code);

        // A reply after the dialog was dismissed (its context cleared) only stores the code.
        if (request.holder.context == null) {
            return;
        }

        // Notify the user that a message has been sent.
        request.holder.progressBar.setVisibility(View.INVISIBLE);
        request.holder.hideButtons();

        //Masked recovery email address
        final String emailInfo = request.holder.context.getString(R.string.recover_message_sent);
        final String maskedEmail = request.email.replaceAll("(?<=.{3}).(?=[^@]*?[^@\\n]@)", "*");
        final String message = emailInfo + "\n" + maskedEmail;

        request.holder.messageView.setText(message);
    }

}
