package app.listeners

import android.os.Handler
import android.os.Message
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity

/***
 * The MainHandlerCallback is used to handle messages for the main activity handler.
 */
class MainHandlerCallback (private val activity: MainActivity) : Handler.Callback {
    /**
     * The handleMessage function is used to handle messages for the main activity handler.
     * @param message The message object
     * @return always false
     */
    override fun handleMessage(message: Message): Boolean {
        val what = message.what
        val firstWhat: Int = activity.firstHintMessage
        // Messages that match neither hint id are ignored.
        if (what == firstWhat)
        {
            activity.binding.lockLayout.hintText.setText(R.string.hint_enter_pin)
        } else {
            val secondWhat: Int = activity.secondHintMessage
            if (what == secondWhat)
            {
                activity.binding.lockLayout.hintText.setText(R.string.hint_wrong_pin)

                // Only the second hint message plays the second hint's animation.
                activity.binding.lockLayout.secondHint.playAnimation()
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false
    }
}
