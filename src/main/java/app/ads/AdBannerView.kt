package app.ads

import com.google.android.gms.ads.nativead.NativeAd

/** A banner or native ad view on a screen. */
interface AdBannerView {
    fun enable(enabled: Boolean)
    fun onNativeAdLoaded(nativeAd: NativeAd)
    fun destroy()

    /**
     * Aliases only; implementers override enable and onNativeAdLoaded, not these.
     */
    fun setCanRequestAds(canRequest: Boolean) = enable(canRequest)
    fun populate(nativeAd: NativeAd) = onNativeAdLoaded(nativeAd)
}
