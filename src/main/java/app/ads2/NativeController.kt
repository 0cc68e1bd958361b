/*
 * Loads AdMob native ads for one ad unit id, keeps at most one cached ad and reports its load,
 * failure and click events to the shared AdEventListener under code 2. load fills the cache
 * through the AdLoader callback. needsLoad allows another load only when the cache is empty, no
 * load is in flight and the retry delay has passed since the last result. fillNative hands the
 * cached ad to a banner and clears it, so needsLoad can return true again. loadNative is a
 * separate path that delivers ads straight to the caller's callback and leaves the cache and
 * timing state untouched.
 */
package app.ads2

import app.ads.AdBannerView
import app.ads.AdTimeChecker
import app.ads.NativeAdController
import app.ads.AdEventListener
import app.ads.NativeAdCallback
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class NativeController(id: String, val listener: AdEventListener) : NativeAdController {
    private var nativeAd: NativeAd? = null
    /**
     * Set when a load starts and cleared on success or failure, so needsLoad blocks overlapping
     * loads.
     */
    private var loading = false
    /**
     * Stamped on both success and failure, so a failed load also waits out the retry delay before
     * needsLoad allows another try.
     */
    private var lastLoadTime:Long = 0
    /**
     * Changed by updateId; only loads started afterwards use the new id.
     */
    private var adId = id

    override fun load() {
        Log.d("NativeController","startLoad $adId")
        loading = true
        val builder = AdLoader.Builder(listener.getContext(), adId)
        builder.forNativeAd { nativeAd: NativeAd ->
            this.nativeAd = nativeAd
            loading = false
            lastLoadTime = System.currentTimeMillis()
            listener.onLoaded(2)
        }
        builder.withAdListener(object : AdListener() {
            override fun onAdClicked() {
                Log.d("NativeController","onAdClicked")
                super.onAdClicked()
                listener.onClicked(2)
            }

            override fun onAdFailedToLoad(err: LoadAdError) {
                Log.d("NativeController","onAdFailedToLoad")
                super.onAdFailedToLoad(err)
                loading = false
                lastLoadTime = System.currentTimeMillis()
                listener.onLoadFailed(2, err)
            }
        })
        // Video content in native ads starts muted on both load paths.
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        builder.withNativeAdOptions(adOptions)

        builder.build().loadAd(AdRequest.Builder().build())
    }

    override fun loadNative(listener : NativeAdCallback) {
        Log.d("NativeController","loadNative id= $adId")
        val builder = AdLoader.Builder(this.listener.getContext(), adId)
        builder.forNativeAd { nativeAd: NativeAd ->
            listener.onNativeAdLoaded(nativeAd)
        }
        // The caller's callback receives failures and clicks for this load; none of these events
        // reach the shared listener.
        builder.withAdListener(listener)
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        builder.withNativeAdOptions(adOptions)

        builder.build().loadAd(AdRequest.Builder().build())
    }

    override fun hasAd(): Boolean {
        return nativeAd != null
    }

    // Hands the cached ad to the banner once, then drops it
    override fun fillNative(banner: AdBannerView) {
        Log.d("NativeController","fillNative")
        if (nativeAd != null) {
            banner.populate(nativeAd!!)
            nativeAd = null
        }
    }

    // Load only when nothing is cached or loading and the delay since the last attempt has passed
    override fun needsLoad(): Boolean {
        return nativeAd == null && !loading && AdTimeChecker.isElapsed(lastLoadTime,listener.getRetryDelay())
    }

    override fun isLoaded(): Boolean {
        return nativeAd != null
    }
    override fun updateId(id: String){
        Log.d("NativeController","updateId "+id)
        adId = id
    }
}
