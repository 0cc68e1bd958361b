/*
 * Loads banner ads into a supplied AdView; updateId swaps the ad unit id.
 */
package app.ads

import com.google.android.gms.ads.AdView

interface BannerAdController {
    fun loadBanner(adView: AdView, l: BannerAdListener)
    fun updateId(id: String)
}
