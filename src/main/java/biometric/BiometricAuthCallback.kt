package biometric

/** The result of a biometric prompt. */
interface BiometricAuthCallback {
    fun authSuccess()

    /**
     * code is AUTHENTICATION_FAILED for an unrecognised finger and null for prompt errors.
     */
    fun authError(code: BiometricErrorCode?, errorMessage: CharSequence)
}
