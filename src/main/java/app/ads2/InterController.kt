/*
 * Manages one interstitial ad slot. load fetches an ad for the current unit id, keeps it, and
 * reports the result to the shared AdEventListener as type 1. showAd attaches a full-screen
 * callback and shows the held ad. On dismissal or a failed show it drops the ad, tells the caller
 * and starts the next load. needsLoad limits loading by the last attempt time and the listener's
 * timeout, and updateId affects only later loads.
 */
package app.ads2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.ads.AdDismissCallback
import app.ads.AdEventListener
import android.app.Activity
import android.util.Log
import app.ads.AdTimeChecker
import app.ads.FullScreenAdController

internal class InterController(id: String, l: AdEventListener) : FullScreenAdController {

    private var ad: InterstitialAd? = null
    val listener: AdEventListener = l

    /**
     * Stamped on every load result, success or failure; it is 0 before the first result.
     */
    private var lastAttemptTime: Long = 0
    /**
     * True from load until a result arrives. load itself does not check it, so only callers that
     * go through needsLoad avoid starting a second request.
     */
    private var loading = false

    private var adUnitId: String = id

    override fun load() {
        Log.d("InterController", "startLoad id== $adUnitId")
        loading = true
        InterstitialAd.load(
            listener.getContext(),
            adUnitId,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    onLoaded(interstitialAd)
                }

                override fun onAdFailedToLoad(err: LoadAdError) {
                    super.onAdFailedToLoad(err)
                    Log.d("onAdFailedToLoad", "[err] $err")
                    loading = false
                    lastAttemptTime = System.currentTimeMillis()
                    // loading is cleared and lastAttemptTime stamped before reporting, so the
                    // provider's failure handling already sees needsLoad's inputs updated.
                    listener.onAdLoadFailed(1, err)
                }

                private fun onLoaded(ad: InterstitialAd) {
                    super.onAdLoaded(ad)
                    Log.d("onAdLoaded", "[ad] $ad")
                    lastAttemptTime = System.currentTimeMillis()
                    loading = false
                    // Holding the ad is what makes isLoaded true; it stays held until its show
                    // ends or fails.
                    this@InterController.ad = ad
                    // The provider's pending callback for type 1 is settled here, unless its
                    // timeout checker is running at that moment.
                    listener.onAdLoaded(1)
                }
            }
        )
    }

    override fun isReadyToShow(): Boolean {
        Log.d("InterController", "isReadyToShow")
        return isLoaded()
    }

    override fun needsLoad(): Boolean {
        Log.d("InterController", "isNeedLoad")
        return ad == null && !loading && AdTimeChecker.isPassed(lastAttemptTime, listener.getTimeout())
    }

    override fun isLoaded(): Boolean {
        Log.d("InterController", "isLoaded")
        return ad != null
    }

    override fun showAd(activity: Activity, callback: AdDismissCallback?) {
        Log.d("InterController", "[atv, adCallback]" + isReadyToShow())
        // Reading the field into a local once means the null check and the show act on the same
        // instance, even if a callback clears the field.
        val interstitialAd = ad
        if (interstitialAd == null) {
            // With no ad held, the caller is still told onDismiss, so its flow continues.
            callback?.onDismiss()
            return
        }
        interstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                Log.d("InterController", "onAdShowedFullScreenContent")
                listener?.onAdShowing()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                super.onAdFailedToShowFullScreenContent(error)
                Log.d("InterController", "onAdFailedToShowFullScreenContent")
                ad = null
                callback?.onDismiss()
                // After a failed show the spent ad is dropped and the next one is requested
                // right away.
                load()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                Log.d("InterController", "onAdDismissedFullScreenContent")
                // onShowDone is sent only on dismissal, not on a failed show, so the provider's
                // showDoneTime changes only after a real show.
                listener?.onShowDone()
                ad = null
                callback?.onDismiss()
                load()
            }

            override fun onAdClicked() {
                Log.d("InterController", "onAdClicked")
                listener?.onAdClicked(1)
            }

        })
        interstitialAd.show(activity)
    }

    override fun updateId(id: String) {
        Log.d("InterController","updateId $id")
        adUnitId = id
    }

}
