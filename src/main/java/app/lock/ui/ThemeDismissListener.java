/*
 * On dismiss, also dismisses the holder's theme dialog if one is set and clears the holder's
 * context, but leaves the dialog reference in place.
 */
package app.lock.ui;

import android.app.Dialog;
import android.content.DialogInterface;

public final class ThemeDismissListener implements DialogInterface.OnDismissListener {

    public final ThemeDialogHolder holder;

    public ThemeDismissListener(ThemeDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        final Dialog themeDialog = holder.dialog;
        if (themeDialog != null) {
            themeDialog.dismiss();
        }
        holder.context = null;
    }

}
