package service

/** What keeps the lock running: the accessibility service or the foreground service. */
enum class ServiceType { ACCESSIBILITY_SERVICE, FOREGROUND_SERVICE }
