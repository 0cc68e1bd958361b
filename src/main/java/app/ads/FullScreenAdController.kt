/*
 * Full-screen ad source: load, check readiness, show with a dismiss callback, replace the unit id.
 */
package app.ads

import android.app.Activity

interface FullScreenAdController {
    fun load()
    fun isReadyToShow(): Boolean
    fun needsLoad(): Boolean
    fun isLoaded(): Boolean
    fun showAd(activity: Activity, callback: AdDismissCallback?)
    fun updateId(id: String)
}
