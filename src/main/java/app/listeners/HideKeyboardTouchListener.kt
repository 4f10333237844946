/*
 * Hides the soft keyboard from IntroActivity2's focused view on every touch of the view it is
 * attached to.
 */
package app.listeners

import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.galberia.applock.activities.IntroActivity2

class HideKeyboardTouchListener(private val activity: IntroActivity2) : View.OnTouchListener
{
    override fun onTouch(v: View?, event: MotionEvent?): Boolean
    {
        val imm = activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (activity.currentFocus != null) {
            imm.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        }
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false
    }
}
