/*
 * Loads banner ads into a given AdView using the current ad unit id, and updateId changes the id
 * that later loads use. When the view carries a non-empty String tag, the request becomes
 * collapsible. The tag is passed as the collapsible value, along with a fresh random request id,
 * through the AdMob adapter extras.
 */
package app.ads2

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import app.ads.AdEventListener
import app.ads.BannerAdListener
import android.os.Bundle
import android.util.Log
import app.ads.BannerAdController
import com.google.ads.mediation.admob.AdMobAdapter
import java.util.UUID

internal class BannerController(id: String, l: AdEventListener) : BannerAdController {

    private var listener = l
    private var adUnitId: String  = id

    override fun loadBanner(adView: AdView, l: BannerAdListener) {
        val adRequest = AdRequest.Builder()
        val tag = adView.tag
        if (tag is String && tag.isNotEmpty()) {
            val extras = Bundle()
            extras.putString("collapsible", tag)
            extras.putString("collapsible_request_id", UUID.randomUUID().toString())
            adRequest.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        // The id and listener are set on the view right before loadAd, so a load that follows
        // updateId already uses the new id.
        adView.adUnitId = adUnitId
        adView.adListener = l
        adView.loadAd(adRequest.build())
    }

    override fun updateId(id: String) {
        Log.d("BannerController","updateId $id")
        adUnitId = id
    }



}
