package app.ads

import com.google.android.gms.ads.AdListener

/** A banner's AdListener; onFailed is called when the provider may not request ads. */
abstract class BannerAdListener : AdListener() {
    /**
     * Empty by default, so banners that ignore refusal need not override it.
     */
    open fun onFailed() {}
}
