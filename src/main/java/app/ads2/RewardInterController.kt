/*
 * Loads AdMob interstitial ads for one ad unit id and reports load success and failure to the
 * shared AdEventListener under code 4. The class only loads ads and reports whether one is held.
 * Nothing here shows or clears the held ad, so after the first success isLoaded stays true.
 */
package app.ads2

import app.ads.InterAdSource
import app.ads.AdEventListener
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class RewardInterController(id: String, val listener: AdEventListener) : InterAdSource {
    private var ad: InterstitialAd? = null
    private var loading = false
    private var lastLoadTime: Long = 0
    private var adId = id

    override fun load() {
        Log.d("InterController","startLoad id== $adId")
        loading = true
        InterstitialAd.load(
            listener.getContext(),
            adId,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(err: LoadAdError) {
                    super.onAdFailedToLoad(err)
                    Log.d("onAdFailedToLoad", "[err] $err")
                    loading = false
                    lastLoadTime = System.currentTimeMillis()
                    // A failure leaves any ad loaded earlier in place.
                    listener.onLoadFailed(4, err)
                }

                // A successful load replaces any ad held from an earlier load.
                override fun onAdLoaded(ad: InterstitialAd) {
                    super.onAdLoaded(ad)
                    Log.d("onAdLoaded", "[ad] $ad")
                    this@RewardInterController.ad = ad
                    loading = false
                    lastLoadTime = System.currentTimeMillis()
                    listener.onLoaded(4)
                }
            }
        )
    }

    override fun isLoaded(): Boolean {
        Log.d("InterController","isLoaded")
        return ad != null
    }

    /**
     * Only loads started after this call use the new id.
     */
    override fun updateId(id: String) {
        Log.d("RewardController","updateId "+id)
        adId = id
    }
}
