/*
 * Loads and shows an AdMob app-open ad for one ad unit id and reports its events to the shared
 * AdEventListener under code 3. load stores the ad on success. needsLoad allows another load only
 * when no ad is held, none is in flight and the retry delay has passed since the last result.
 * showAd installs a full-screen callback before showing. When the show is dismissed or fails, that
 * callback clears the ad, notifies the caller and starts a new load, so each ad is dropped once
 * its show ends.
 */
package app.ads2

import app.ads.AdTimeChecker
import app.ads.FullScreenAdController
import app.ads.AdDismissCallback
import app.ads.AdEventListener
import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class OpenController(id: String, val listener: AdEventListener) :
    FullScreenAdController {
    private var ad: AppOpenAd? = null
    private var loading = false
    /**
     * Stamped on both outcomes, so the retry delay counts from the latest load result.
     */
    private var lastLoadTime: Long = 0
    private var adId = id

    override fun load() {
        Log.d("OpenController","startLoad id= $adId")
        loading = true
        AppOpenAd.load(
            listener.getContext(),
            adId,
            AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(err: LoadAdError) {
                    super.onAdFailedToLoad(err)
                    Log.d("OpenController","onAdFailedToLoad err "+err)
                    loading = false
                    lastLoadTime = System.currentTimeMillis()
                    listener.onLoadFailed(3, err)
                }
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    Log.d("OpenController","onAdLoaded "+ad)
                    lastLoadTime = System.currentTimeMillis()
                    loading = false
                    this@OpenController.ad = ad
                    listener.onLoaded(3)
                }
            })
    }

    /**
     * Readiness means only that an ad is held; the ad's age is not checked.
     */
    override fun isReadyToShow(): Boolean {
        Log.d("OpenController","isReadyToShow")
        return isLoaded()
    }

    override fun needsLoad(): Boolean {
        Log.d("OpenController","isNeedLoad")
        return ad == null && !loading && AdTimeChecker.isElapsed(lastLoadTime,listener.getRetryDelay())
    }

    override fun isLoaded(): Boolean {
        Log.d("OpenController","isLoaded")
        return ad != null
    }

    override fun showAd(atv: Activity, callback: AdDismissCallback?) {
        Log.d("OpenController","showAd")
        // With no ad, the caller is told "dismissed" at once, so its flow continues without a
        // show.
        if (ad == null) {
            callback?.onAdDismissed()
            return
        }
        ad!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdClicked() {
                Log.d("OpenController","onAdClicked")
                listener.onClicked(3)
            }

            override fun onAdDismissedFullScreenContent() {
                Log.d("OpenController","onAdDismissedFullScreenContent")
                super.onAdDismissedFullScreenContent()
                listener.onDismissed()
                // The ad is cleared before load(), so isLoaded stays false until the new ad
                // arrives. load() is called directly, bypassing needsLoad and its retry delay.
                ad = null
                callback?.onAdDismissed()
                load()
            }

            // Unlike a dismissal, a failed show notifies only the caller's callback, not the
            // shared listener.
            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                Log.d("OpenController","onAdFailedToShowFullScreenContent "+error.message)
                super.onAdFailedToShowFullScreenContent(error)
                ad = null
                callback?.onAdDismissed()
                // A failed show also drops the ad and reloads.
                load()
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("OpenController","onAdShowedFullScreenContent")
                super.onAdShowedFullScreenContent()
                listener.onShowed()
            }
        })
        // The callback is set first so that events from this show reach it.
        ad!!.show(atv)
    }

    /**
     * The ad already held is kept; only the next load uses the new id.
     */
    override fun updateId(id: String) {
        Log.d("OpenController","updateId "+id)
        adId = id
    }
}
