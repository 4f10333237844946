package app.autostart

/**
 * Only holds the AutoStartState type.
 */
object AutoStartChecker {
    /** What the maker's autostart setting says about this app. */
    enum class AutoStartState { NO_INFO, ENABLED, DISABLED, UNEXPECTED_RESULT }
}
