/*
 * Coordinates several ad controllers behind AdManager: it builds one controller per ad kind from
 * AdConfig ids, routes load, show and banner calls to them, and checks an enabled flag before
 * loading or showing. A requestAd call stores its callback by ad type in pendingCallbacks. The
 * shared adListener settles that entry when a controller reports success or failure, and a
 * handler-driven timeoutChecker fails entries whose deadline has passed. Activity lifecycle calls
 * supply the handler and current activity, and onActivityResumed may show an open ad after a
 * background period. Show state reported back through adListener feeds the interval checks in
 * requestFullScreen and onActivityResumed.
 */
package app.ads2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import app.ads.AdDismissCallback
import app.ads.AdEventListener
import app.ads.AdLoadCallback
import app.ads.BannerAdListener
import app.ads.NativeAdCallback
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import app.ads.AdBannerView
import app.ads.AdConfig
import app.ads.AdManager
import app.ads.AdTimeChecker
import app.ads.AdsHost
import app.ads.BannerAdController
import app.ads.BannerConfig
import app.ads.FullScreenAdController
import app.ads.InterAdSource
import app.ads.NativeAdController
import com.google.android.gms.ads.MobileAds
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseAdProvider(context: Context, private val ids: AdConfig) : AdManager {

    /**
     * Set on each resume, and cleared on destroy only when the destroyed activity is this same
     * one; requestFullScreen falls back to it when no activity is passed.
     */
    private var currentActivity: Activity? = null
    private var enabled = true

    /**
     * Created once, from the main looper of the first non-null activity seen in onActivityCreated
     * or onActivityResumed; until then no timeout check can be posted.
     */
    private var handler: Handler? = null
    /**
     * Holds at most one entry per ad type: a deadline in milliseconds (0 means none) and the
     * callback. A second requestAd for the same type replaces the first entry. The LinkedHashMap
     * keeps insertion order for the checker's scan.
     */
    private val pendingCallbacks: HashMap<Int, Pair<Long, AdLoadCallback?>?> = LinkedHashMap()

    /**
     * True while timeoutChecker is posted, so requestAd does not post a second copy.
     */
    private var timeoutScheduled: Boolean = false
    /**
     * Set by onAdShowing and cleared by onShowDone; while it is true, going to background records
     * no time and no open ad is shown on resume.
     */
    private var adShowing = false

    /**
     * Time the last full-screen ad was dismissed; it stays 0 until the first dismissal.
     */
    private var showDoneTime: Long = 0L
    /**
     * Recorded on background only when no ad is showing; onActivityResumed reads it and resets it
     * to 0, so each background period leads to at most one open-ad check.
     */
    private var backgroundTime: Long = 0L
    /**
     * While the checker walks the map, onAdLoaded returns early without touching its entry.
     */
    private var checkingTimeout: Boolean = false

    /**
     * Makes the setup in init run once; later calls get true at once.
     */
    private val initStarted = AtomicBoolean(false)
    val context: Context = context

    private var interAdController: FullScreenAdController
    private var openAdController: FullScreenAdController
    private var nativeAdController: NativeAdController
    private var bannerController: BannerAdController
    private var rewardAdController: InterAdSource

    // Fails pending requests whose deadline has passed and re-posts itself while any remain.
    private val timeoutChecker = object : Runnable {
        override fun run() {
            try {
                Log.d("BaseAdProvider","run: isCheckingTimeOut")
                checkingTimeout =true
                val list= mutableListOf<Int>()
                pendingCallbacks.forEach{
                    // A missing pair or a zero deadline reads as 0 and is skipped, so entries made
                    // without a timeout wait for a load result.
                    val v = it.value?.first ?: 0L
                    if(v > 0){
                        val now = System.currentTimeMillis()
                        if (now >= v) {
                            it.value?.second?.onFailed()
                            list.add(it.key)
                        }
                    }
                }
                // Keys are collected first and removed after forEach, because removing entries
                // while iterating the map would throw ConcurrentModificationException.
                pendingCallbacks.keys.removeIf { list.contains(it) }
                checkingTimeout = false
                // Re-posting every second goes on while any entry remains, including entries with
                // no deadline; the checker stops only when the map is empty.
                if (pendingCallbacks.isEmpty()) {
                    timeoutScheduled = false
                } else {
                    timeoutScheduled = true
                    handler?.postDelayed(this, 1000)
                }
            } catch (e: Exception) {
                // Clearing the flags lets the next requestAd schedule the checker again after an
                // error, and lets later load results reach their callbacks.
                timeoutScheduled = false
                checkingTimeout = false
                Log.d("BaseAdProvider","isCheckingTimeOut:err ",e)
            }

        }
    }


    /**
     * One listener shared by all five controllers; controllers report by ad type number, as
     * InterController does with 1.
     */
    private val adListener: AdEventListener = object : AdEventListener {
        override fun getContext(): Context {
            return this@BaseAdProvider.context
        }

        override fun onAdLoadFailed(id: Int, error: AdError) {
            Log.d("BaseAdProvider","onAdLoadFailed $id")
            val pending=pendingCallbacks[id]
            if (pending != null) {
                pending.second?.onFailed()
            }
            // The entry is removed whether or not one existed, so a failure that arrives after a
            // timeout has already fired does nothing.
            pendingCallbacks.remove(id)
        }

        override fun onAdLoaded(id: Int) {
            Log.d("BaseAdProvider","onAdLoaded $id")
            if(checkingTimeout){
                return
            }
            val pending=pendingCallbacks[id]
            if (pending != null) {
                pending.second?.onLoaded()
            }
            pendingCallbacks.remove(id)
        }

        override fun onAdClicked(id: Int) {}

        // InterController passes this value, with its last attempt time, to AdTimeChecker.isPassed
        // in needsLoad.
        override fun getTimeout(): Int {
            return 30000
        }

        override fun onShowDone() {
            Log.d("BaseAdProvider","onShowDone")
            adShowing = false
            showDoneTime= System.currentTimeMillis()
        }

        override fun onAdShowing() {
            Log.d("BaseAdProvider","onAdShowing")
            adShowing = true
        }
    }

    /**
     * Keeps its default until loadBannerConfig succeeds; a failed load leaves the previous value
     * in place.
     */
    private var bannerConfig: BannerConfig = BannerConfig()

    /**
     * Every controller starts with the id at index 0 for its kind, and updateIds later re-reads
     * the same indexes.
     */
    init {
        interAdController = InterController(ids.getInterId(0), adListener)
        openAdController = OpenController(ids.getOpenId(0), adListener)
        nativeAdController = NativeController(ids.getNativeId(0), adListener)
        bannerController = BannerController(ids.getBannerId(0), adListener)
        rewardAdController = RewardInterController(ids.getRewardId(0), adListener)
    }

    /**
     * Only types 1, 2 and 3 are loaded here (interstitial, native, open); any other type,
     * including 4, is ignored. A controller loads only when needsLoad returns true, and no pending
     * callback is registered.
     */
    override fun loadAds(types: Array<Int>) {
        if (!enabled) {
            Log.e("BaseAdProvider", "load ad disable")
            return
        }
        for (type in types) {
            when (type) {
                1 ->
                    if (interAdController.needsLoad()) {
                        interAdController.load()
                    }

                2 ->
                    if (nativeAdController.needsLoad()) {
                        nativeAdController.load()
                    }

                3 ->
                    if (openAdController.needsLoad()) {
                        openAdController.load()
                    }
            }
        }

    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun loadBanner(adView: AdView, l: BannerAdListener) {
        // When disabled, the listener is failed at once and no request is made.
        if(enabled)
            bannerController.loadBanner(adView, l)
        else
            l.onFailed();
    }

    override fun loadNative(l: NativeAdCallback) {
        if(enabled)
            nativeAdController.loadNative(l)
        else
            l.onFailed();
    }

    override fun onMoveToBackground() {
        Log.d("BaseAdProvider","onMoveToBackground")
        if (!adShowing) {
            backgroundTime = System.currentTimeMillis()
        }
    }

    /**
     * Only the ids change; ads already held by the controllers are kept.
     */
    override fun updateIds() {
        interAdController.updateId(ids.getInterId(0))
        openAdController.updateId(ids.getOpenId(0))
        nativeAdController.updateId(ids.getNativeId(0))
        bannerController.updateId(ids.getBannerId(0))
        rewardAdController.updateId(ids.getRewardId(0))
    }

    /**
     * Pending callbacks are dropped without being called, and the checker is removed from the
     * handler only when it is scheduled.
     */
    override fun destroy() {
        try {
            pendingCallbacks.clear()
            if (timeoutScheduled) {
                handler?.removeCallbacks(timeoutChecker)
            }
        } catch (_: Exception) {}
    }


    override fun getAdConfig(): AdConfig {
        return ids
    }

    override fun getBannerConfig(): BannerConfig {
        return bannerConfig
    }

    override fun onActivityCreated(activity: Activity?) {
        Log.d("BaseAdProvider","onAtvCreate")
        // The first activity with a looper decides the handler; later activities do not replace
        // it.
        if(handler==null&& activity!=null)
        {
            handler= Handler(activity.mainLooper)
        }
    }

    override fun loadBannerConfig() {
        try {
            bannerConfig=ids.getBannerConfig()
        } catch (e: Exception) {
            Log.d("BaseAdProvider","loadBannerCfg: ")
        }
    }

    /**
     * If the ad is already loaded, the callback fires at once and no entry is stored. Otherwise
     * the entry is stored before load starts, so a result reported during load can find it. An
     * adType outside 1 to 4 stores nothing and starts no load.
     */
    override fun requestAd(adType: Int, timeout: Int, callback: AdLoadCallback) {
        if(!enabled){
            callback.onFailed()
            return
        }
        // Deadline example: timeout 5000 at time 1000 gives a deadline of 6000; a timeout of -1
        // gives a deadline of 0, which the checker skips because it is not above 0.
        val pending = Pair(if (timeout > 0) System.currentTimeMillis() + timeout else 0L, callback)
        when (adType) {
            1 -> {
                if (interAdController.isLoaded()) {
                    callback.onLoaded()
                    return
                }
                pendingCallbacks[adType] = pending
                interAdController.load()
            }
            2 -> {
                if (nativeAdController.isLoaded()) {
                    callback.onLoaded()
                    return
                }
                pendingCallbacks[adType] = pending
                nativeAdController.load()
            }
            3 -> {
                if (openAdController.isLoaded()) {
                    callback.onLoaded()
                    return
                }
                pendingCallbacks[adType] = pending
                openAdController.load()
            }
            4 -> {
                if (rewardAdController.isLoaded()) {
                    callback.onLoaded()
                    return
                }
                pendingCallbacks[adType] = pending
                rewardAdController.load()
            }
        }
        // The checker is posted only if a handler exists; before any activity is created or
        // resumed no timeout check runs, and the flag stays clear so a later request posts it.
        if(timeout>0&&!timeoutScheduled) {
            // postDelayed returns false when the looper is quitting; the flag then stays false, so
            // the next request tries again.
            timeoutScheduled = handler?.postDelayed(timeoutChecker, 1000) == true
        }
    }

    override fun onActivityResumed(activity: Activity?) {
        Log.d("BaseAdProvider","onResume")
        currentActivity = activity
        val isOpenAtv = activity is AdsHost
        Log.d("BaseAdProvider","onResume atv>>$activity is OpenAdActivity $isOpenAtv")
        if (handler == null && activity != null) {
            handler = Handler(activity.mainLooper)
        }
        Log.d("BaseAdProvider","onResume: $backgroundTime/${ids.getBackgroundTimeout() }")
        // An open ad is shown only for an AdsHost that asks for one after a recorded background
        // time, when the background timeout check passes, the open controller is ready and no ad
        // is showing.
        if (activity is AdsHost && activity.shouldShowAd()) {
            if (backgroundTime > 0) {
                val isBackgroundTimeout = AdTimeChecker.isPassed(backgroundTime, ids.getBackgroundTimeout().toInt() )
                // Reset before the show decision, so a second resume without going to background
                // again shows nothing.
                backgroundTime = 0
                Log.d("BaseAdProvider","onResume${openAdController.isReadyToShow()}/$isBackgroundTimeout/true/${!adShowing}")
                if (openAdController.isReadyToShow() && isBackgroundTimeout  && !adShowing) {
                    openAdController.showAd(activity, null)
                }
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity?) {
        Log.d("BaseAdProvider","onAtvDestroy")
        if (currentActivity == activity) currentActivity = null
    }

    override fun onPause() {
        Log.d("BaseAdProvider","onPause")
    }

    override fun requestFullScreen(activity: Activity?, callback: AdDismissCallback?) {
        // The passed activity wins over currentActivity; in both refusal branches the callback
        // gets onDismiss at once.
        if (activity == null && currentActivity == null) {
            Log.d("BaseAdProvider", "requestFull igonre atv null")
            callback?.onDismiss()
        } else if (!enabled || !interAdController.isReadyToShow() ||!AdTimeChecker.isPassed(showDoneTime,ids.getShowInterval().toInt())) {
            Log.d("BaseAdProvider", "requestFull igonre not ready or disable")
            callback?.onDismiss()
        } else {
            val atv = activity ?: currentActivity
            interAdController.showAd(atv!!, callback)
        }
    }

    override fun init(callback: ((Boolean) -> Unit)?) {
        if (initStarted.getAndSet(true)) {
            callback?.invoke(true)
            return
        }
       // Test device ids are set before initialization so they apply to every request.
       val deviceIds=mutableListOf<String?>("YOUR_TEST_DEVICE_ID", ids.getTestDeviceId())
        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(deviceIds)
            .build()

        MobileAds.setRequestConfiguration(configuration)
        // Without a callback, initialize runs on the calling thread with no completion hook. With
        // one, it starts on a new thread and the callback gets true from the completion listener,
        // whatever the status.
        if(callback == null) {
            MobileAds.initialize(context)
        } else {
            Thread(
                { initMobileAds(this, callback) },
                "init_admod"
            ).start()
        }
    }

    override fun requestAd(adType: Int, callback: AdLoadCallback) {
        // Because the timeout is not above 0, this path never posts the checker.
        requestAd(adType, -1,callback);
    }

    override fun addAdBanner(adsBanner: AdBannerView) {
        if (!enabled) {
            return
        }
        // Shows only if the native controller already holds an ad; otherwise the banner view is
        // left unchanged.
        if (nativeAdController.hasAd()) {
            nativeAdController.showAd(adsBanner)
        }
    }

    override fun isEnabled(): Boolean {
        return enabled;
    }

    companion object {


        private fun initMobileAds(provider: BaseAdProvider, l: ((Boolean) -> Unit)?) {
            MobileAds.initialize(
                provider.context
            ) { status: InitializationStatus -> onMobileAdsInitialized(l,status) }
        }

        private fun onMobileAdsInitialized(l: ((Boolean) -> Unit)?, status: InitializationStatus) {
             l?.invoke(true)
        }

    }
}
