/*
 * Contract of the ad provider: an enable flag, SDK startup, banner, native and full-screen
 * loading, and activity and background hooks. Implementers write only the abstract members; the
 * defaults add no state beyond calling them, so changing an abstract member changes every alias
 * that reaches it.
 */
package app.ads

import android.app.Activity
import com.google.android.gms.ads.AdView

/**
 * The app's ad provider. Callers reach it under several names; each alias below forwards to the
 * member the provider implements.
 */
interface AdManager {
    /**
     * setCanRequestAds, initialize, canRequestAds, isReady and isBannerEnabled all resolve to
     * setEnabled and isEnabled, so those names cannot report different states.
     */
    fun setEnabled(e: Boolean)
    fun isEnabled(): Boolean
    fun init(callback: ((Boolean) -> Unit)?)
    fun loadAds(types: Array<Int>)
    fun loadBanner(adView: AdView, l: BannerAdListener)
    fun loadNative(l: NativeAdCallback)
    fun addAdBanner(adsBanner: AdBannerView)
    /**
     * Two overloads: one takes an explicit timeout and is also reached as loadAdWithTimeout; the
     * other, reached as loadAd, leaves the timeout to the implementation.
     */
    fun requestAd(adType: Int, timeout: Int, callback: AdLoadCallback)
    fun requestAd(adType: Int, callback: AdLoadCallback)
    /**
     * Both arguments are nullable, and showInterstitial, showAd and show all land here, so a null
     * activity or callback reaches the implementation from all three.
     */
    fun requestFullScreen(activity: Activity?, callback: AdDismissCallback?)
    fun updateIds()
    fun loadBannerConfig()
    fun getAdConfig(): AdConfig
    fun getBannerConfig(): BannerConfig
    fun onActivityCreated(activity: Activity?)
    fun onActivityResumed(activity: Activity?)
    fun onActivityDestroyed(activity: Activity?)
    fun onPause()
    fun onMoveToBackground()
    fun destroy()

    /** Applies the current remote config: new ad unit ids and banner style. */
    fun reloadConfig() {
        updateIds()
        loadBannerConfig()
    }

    /** Loads the interstitial and the app-open ad. */
    fun loadAds() = loadAds(arrayOf(1, 3))
    fun onBackground() = onMoveToBackground()
    fun onCreate(activity: Activity?) = onActivityCreated(activity)
    fun onResume(activity: Activity?) = onActivityResumed(activity)
    fun onDestroy(activity: Activity?) = onActivityDestroyed(activity)
    fun setCanRequestAds(canRequest: Boolean) = setEnabled(canRequest)
    fun initialize(canRequest: Boolean) = setEnabled(canRequest)
    fun canRequestAds(): Boolean = isEnabled()
    val isReady: Boolean get() = isEnabled()
    val isBannerEnabled: Boolean get() = isEnabled()
    fun requestAdSetup(onContinue: ((Boolean) -> Unit)?) = init(onContinue)
    fun loadAdWithTimeout(type: Int, timeout: Int, callback: AdLoadCallback) = requestAd(type, timeout, callback)
    fun loadAd(type: Int, callback: AdLoadCallback) = requestAd(type, callback)
    fun showInterstitial(activity: Activity?, callback: AdDismissCallback?) = requestFullScreen(activity, callback)
    fun showAd(activity: Activity?, callback: AdDismissCallback?) = requestFullScreen(activity, callback)
    fun show(activity: Activity?, callback: AdDismissCallback?) = requestFullScreen(activity, callback)
    fun showNativeBanner(banner: AdBannerView) = addAdBanner(banner)
    fun loadNativeAd(l: NativeAdCallback) = loadNative(l)
}
