package app.ads

/** Told when a full-screen ad is over (or was not shown); callers override any one of the names. */
interface AdDismissCallback {
    /**
     * Each name calls the next, down to run. Overriding one name catches calls to it and to the
     * names above it.
     */
    fun onAdDismissed() = onDismiss()
    fun onDismiss() = onDismissed()
    fun onDismissed() = run()
    fun run() {}
}
