/*
 * Gives dialogs an OnClickListener to pass where one is required, with an empty onClick body.
 */
package app.applock.fragments;

import android.content.DialogInterface;

/**
 * Click handler that changes nothing.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
