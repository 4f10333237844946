package app.listeners

import android.os.Handler
import android.os.Message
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
        val i: Int
        i = message.what
        val firstWhat: Int = activity.firstHintMessage
        // Messages that match neither hint id are ignored.
        if (i == firstWhat)
        {
            activity.binding.lockLayout.hintText.setText(2131951763)
        } else {
            val secondWhat: Int = activity.secondHintMessage
            if (i == secondWhat)
            {
                activity.binding.lockLayout.hintText.setText(2131951752)

                // Only the second hint message plays the second hint's animation.
                activity.binding.lockLayout.secondHint.playAnimation()
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false
    }
}
