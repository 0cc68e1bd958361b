package app.ads

/** The outcome of an ad request; callers override either pair of names. */
interface AdLoadCallback {
    /**
     * onLoaded and onFailed forward to the onAd names, whose defaults do nothing.
     */
    fun onLoaded() = onAdLoaded()
    fun onFailed() = onAdFailed()
    fun onAdLoaded() {}
    fun onAdFailed() {}
}
