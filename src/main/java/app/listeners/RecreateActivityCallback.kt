package app.listeners

/** Hears whether consuming the "no ads" purchase went through. */
typealias RecreateActivityCallback = (Boolean) -> Unit
