package app.listeners

import biometric.BiometricAuthCallback
import biometric.BiometricErrorCode
import com.galberia.applock.activities.MainActivity

/***
 * The AuthStateCallback class is used to handle the callback for the BiometricAuthCallback.
 */
class AuthStateCallback(private val activity: MainActivity) : BiometricAuthCallback {
    /***
     * The authSuccess method is used to handle the authSuccess.
     */
    override fun authSuccess() {
        activity.onAuthenticated()
    }
    /**
     * The authError method is used to handle the authError.
     */
    override fun authError(code: BiometricErrorCode?, errorMessage: CharSequence) {
        // Only AUTHENTICATION_FAILED is forwarded; every other code, null included, is dropped and
        // the activity is not told.
        if (code == BiometricErrorCode.AUTHENTICATION_FAILED) {
            activity.onAuthenticationFailed()
        }
    }
}
