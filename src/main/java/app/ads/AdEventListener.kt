/*
 * Ad controllers report load, click and show events through this interface, by int ad type code.
 * Each default below forwards one alias to one abstract member, so implementers write only the
 * first seven.
 */
package app.ads

import android.content.Context
import com.google.android.gms.ads.AdError

/** The provider's view of its ad controllers' events, by ad type code. */
interface AdEventListener {
    fun getContext(): Context
    fun onAdLoadFailed(id: Int, error: AdError)
    fun onAdLoaded(id: Int)
    fun onAdClicked(id: Int)
    fun getTimeout(): Int
    fun onShowDone()
    fun onAdShowing()

    fun onLoadFailed(id: Int, error: AdError) = onAdLoadFailed(id, error)
    fun onLoaded(id: Int) = onAdLoaded(id)
    fun onClicked(id: Int) = onAdClicked(id)
    fun getRetryDelay(): Int = getTimeout()
    fun onDismissed() = onShowDone()
    fun onShowed() = onAdShowing()
}
