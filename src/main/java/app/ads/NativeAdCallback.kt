package app.ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.nativead.NativeAd

/** Receives a native ad; onFailed is called when the provider may not request ads. */
abstract class NativeAdCallback : AdListener() {
    abstract fun onNativeAdLoaded(nativeAd: NativeAd)
    /**
     * Optional, unlike onNativeAdLoaded, which every subclass must implement.
     */
    open fun onFailed() {}
}
