package biometric

/**
 * A failed read lets the user try again; it is not a prompt error.
 */
enum class BiometricErrorCode {
    /** The finger was read but not recognised. */
    AUTHENTICATION_FAILED
}
