package app.applock.utils

import android.view.View
import com.google.android.material.snackbar.Snackbar

object MessageUtils {
    /** Shows a short message at the bottom of the screen that holds the view. */
    @JvmStatic
    fun show(view: View?, message: String) {
        // A null view shows nothing and raises no error.
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        }
    }
}
