/*
 * Dialog button listener whose click handler runs no code at all.
 */
package app.applock.fragments;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
