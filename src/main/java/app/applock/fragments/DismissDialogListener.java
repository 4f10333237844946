/*
 * Click listener that dismisses the AlertDialog given at construction; the dialog and button
 * passed to onClick are ignored.
 */
package app.applock.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final AlertDialog dlg;

    public DismissDialogListener(AlertDialog dlg) {
        this.dlg = dlg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dlg.dismiss();
    }
}
