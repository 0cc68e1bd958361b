package app.ads

/**
 * Ad unit ids and ad timing, as the remote config gives them. The provider reads them under its
 * own names, which forward to the config's.
 */
interface AdConfig {
    fun getAppId(): String
    fun getAdDiffTime(): Long
    fun getOpenAdDiffTime(): Long
    fun getBannerRemoteSize(): Int
    fun getBannerConfig(): BannerConfig
    fun getOpenAdId(index: Int): String
    fun getBannerAdId(index: Int): String
    fun getFullAdId(index: Int): String
    fun getNativeAdId(index: Int): String
    fun getRewardAdId(index: Int): String

    /**
     * Aliases under the provider's names. Each forwards to a config member, so an implementation
     * supplies only the members without a body.
     */
    fun getInterId(index: Int): String = getFullAdId(index)
    fun getOpenId(index: Int): String = getOpenAdId(index)
    fun getNativeId(index: Int): String = getNativeAdId(index)
    fun getBannerId(index: Int): String = getBannerAdId(index)
    fun getRewardId(index: Int): String = getRewardAdId(index)

    /** Milliseconds that must pass after a full-screen ad before the next one. */
    fun getShowInterval(): Long = getAdDiffTime()

    /** Milliseconds the app must stay in the background before an app-open ad shows on return. */
    fun getBackgroundTimeout(): Long = getOpenAdDiffTime()
    /**
     * No test device unless an implementation overrides this.
     */
    fun getTestDeviceId(): String? = null

    /** Banner size code: 0 smart, 1 banner, 2 large banner, 3 smart, other adaptive. */
    val defaultAdSizeType: Int get() = getBannerRemoteSize()
}
