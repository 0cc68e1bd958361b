package app.ads

/** A screen that may show an app-open ad when it comes back to the foreground. */
interface AdsHost {
    fun isAdEnabled(): Boolean
    /**
     * Defaults to isAdEnabled; a host may override it to add conditions.
     */
    fun shouldShowAd(): Boolean = isAdEnabled()
}
