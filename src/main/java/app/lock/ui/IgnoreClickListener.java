package app.lock.ui;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnClickListener} that does nothing.
 */
public final class IgnoreClickListener implements DialogInterface.OnClickListener {

	/**
	 * Another no-op listener; clicking the button only closes the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
