/*
 * Native ad source: loads ads, fills a callback or AdBannerView, and takes new unit ids; showAd
 * equals fillNative.
 */
package app.ads

interface NativeAdController {
    fun load()
    fun loadNative(listener: NativeAdCallback)
    fun hasAd(): Boolean
    fun fillNative(banner: AdBannerView)
    fun needsLoad(): Boolean
    fun isLoaded(): Boolean
    fun updateId(id: String)

    fun showAd(banner: AdBannerView) = fillNative(banner)
}
