package app.lock.ui;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnClickListener} that does nothing.
 */
public final class EmptyClickListener implements DialogInterface.OnClickListener {

	/**
	 * Used where a dialog button must close the dialog but trigger no other action.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
