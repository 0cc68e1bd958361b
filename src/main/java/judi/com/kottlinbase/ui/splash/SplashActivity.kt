package judi.com.kottlinbase.ui.splash

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.ads.AdDismissCallback
import app.ads.AdLoadCallback
import app.base.BaseActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import app.ads.config.ResourceLoader
import app.ads.config.ResourceLoader.Callback
import com.google.android.ump.FormError
import judi.com.kottlinbase.ui.guide.SetupActivity
import judi.com.kottlinbase.ui.policy.PolicyActivity
import judi.com.kottlinbase.ui.res.DownloadActivity
import prefs.AppPreferences
import startup.StartupInitializer
import app.binding.ProgressButtonBinding

/**
 * Splash screen: fetches remote resources and runs the ad consent flow,
 * then moves on once both are done.
 */
class SplashActivity : BaseActivity<ProgressButtonBinding>(), Callback {
    /**
     * Counts finished fetches, successes and failures alike; it is compared against
     * TOTAL_LOADER_COUNT.
     */
    private var loadCount = 0
    private var startTime: Long = 0

    /** True once the remote data fetch has completed (or was already cached). */
    private var dataLoadDone = false

    /** True once the ad consent flow has finished and ad SDKs are initialised. */
    private var adServiceReady = false

    private var setupLauncher: ActivityResultLauncher<Intent>? = null

    override fun initBinding() {
        binding = ProgressButtonBinding.inflate(layoutInflater)
    }

    override fun setupViews() {
        registerLauncher()
        // Firebase Storage time limits: 30 s.
        FirebaseStorage.getInstance().setMaxDownloadRetryTimeMillis(30_000L)
        FirebaseStorage.getInstance().setMaxOperationRetryTimeMillis(30_000L)

        StartupInitializer(this).run()

        val loader = ResourceLoader(this)
        // When setup is not done and the loader reports no refresh is needed, no fetch is started
        // and the data counts as ready at once.
        if (!AppPreferences.instance.isSetupDone && !loader.isCatalogMissing()) {
            // Nothing to fetch; data counts as ready.
            dataLoadDone = true
        } else {
            dataLoadDone = false
            // The JSON cache is cleared before the five fetches start, so each fetch fills it
            // again.
            loader.clearJsonCache()
            startTime = System.currentTimeMillis()
            loader.fetchLayoutCatData(this)
            loader.fetchStickerCatData(this)
            loader.fetchFilterData(this)
            loader.fetchBgCatData(this)
            loader.fetchTemplateCatData(this)
        }

        binding.actionButton.setOnClickListener { v: View -> onStartClick(this, v) }

        loadAndShowAdConsent()
    }

    /**
     * Requests consent info, then sets up the ad service and proceeds once
     * data has also arrived.
     */
    private fun loadAndShowAdConsent() {
        Log.d("SplashActivity", "loadAndShowAdConsent")
        consentManager!!.requestConsentInfo(this) { consentInfo -> onConsentInfoUpdated(this, consentInfo) }
    }

    override fun checkAdConsent() {
        Log.d("SplashActivity", "adConsentBehavior: ignore")
    }

    /**
     * Resource loader callbacks. Data is ready once every fetch has reported
     * success or failure.
     */
    override fun onSuccess(id: String?) {
        // Increments on every success, so the data is only ready after all five fetches report,
        // whatever the order.
        loadCount++
        if (loadCount >= TOTAL_LOADER_COUNT) {
            val prefs = AppPreferences.instance
            prefs.setLastAdTime(System.currentTimeMillis())
            dataLoadDone = true
            tryProceed()
        }
    }

    override fun onError(id: String?, exception: Exception) {
        if (exception.message != null) {
            Toast.makeText(this, exception.message, Toast.LENGTH_SHORT).show()
        }
        // Errors count like successes, so one failed fetch cannot stall the splash; unlike
        // onSuccess, this path does not record the last ad time.
        loadCount++
        if (loadCount >= TOTAL_LOADER_COUNT) {
            dataLoadDone = true
            tryProceed()
        }
    }

    override fun onProgress(id: String, progress: Int) {
    }

    /** True for a non-premium user with no recorded sync time. */
    private fun canSkipAds(): Boolean {
        val prefs = AppPreferences.instance
        return !prefs.isPremium && prefs.lastSyncTime == 0L
    }

    /**
     * Proceeds to the next screen only when both the ad service is ready AND
     * all remote data has been loaded.
     */
    private fun tryProceed() {
        // Called from both the loader callbacks and the consent flow; it only continues once both
        // flags are true, whichever finishes last.
        if (!adServiceReady || !dataLoadDone) return

        // Ad type 2 leads to openNextScreen whether it loads or fails, so this path always
        // continues after at most the 30000 timeout.
        if (canSkipAds()) {
            adsManager!!.loadAdWithTimeout(
                type = 2,
                timeout = 30000,
                callback = object : AdLoadCallback {
                    override fun onAdLoaded() {
                        if (!isFinishing) openNextScreen()
                    }

                    override fun onAdFailed() {
                        if (!isFinishing) openNextScreen()
                    }
                }
            )
        } else {
            // If splash ad is enabled, load it with a timeout. Otherwise, just go home.
            if (FirebaseRemoteConfig.getInstance().getBoolean("collage_enable_ad_splash")) {
                adsManager!!.loadAdWithTimeout(
                    type = 1,
                    timeout = 30000,
                    callback = object : AdLoadCallback {
                        override fun onAdLoaded() {
                            // A loaded splash ad is shown as an interstitial, which then goes
                            // home once dismissed.
                            if (!isFinishing) showInterstitialThenMain()
                        }

                        override fun onAdFailed() {
                            if (!isFinishing) goHome()
                        }
                    }
                )
            } else {
                goHome()
            }
        }
    }

    /** Launches one of the setup, policy or download screens, picked at random. */
    private fun openNextScreen() {
        binding.labelText.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        // The launcher is registered again if onDestroy has already cleared it.
        if (setupLauncher == null) {
            registerLauncher()
        }
        val destinations = arrayListOf(SetupActivity::class.java, PolicyActivity::class.java, DownloadActivity::class.java)
        // With three destinations, each is picked with about a one in three chance on every call.
        val firstDest = destinations.random()
        setupLauncher!!.launch(Intent(this, firstDest))
    }

    private fun registerLauncher() {
        setupLauncher = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            onLauncherResult(this, result)
        }
    }

    /** Shows an interstitial, then goes home. */
    private fun showInterstitialThenMain() {
        adsManager!!.showInterstitial(
            activity = this,
            callback = object : AdDismissCallback {
                override fun onDismiss() {
                    goHome()
                }
            }
        )
    }

    /**
     * Dropping the launcher here means a later openNextScreen registers a new one.
     */
    override fun onDestroy() {
        setupLauncher = null
        super.onDestroy()
    }

    private companion object {
        /**
         * Number of remote resource fetches: layouts, stickers, filters,
         * backgrounds and templates.
         */
        private const val TOTAL_LOADER_COUNT = 5

        private fun onConsentInfoUpdated(activity: SplashActivity, consentInfo: FormError?) {
            activity.adsManager!!.requestAdSetup(
                onContinue = { canRequestAds ->
                    initAdService(activity, canRequestAds)
                }
            )
        }

        private fun initAdService(activity: SplashActivity, canRequestAds: Boolean) {
            Log.d("SplashActivity", "setupAdmodService $canRequestAds")
            // The consent state is passed whatever canRequestAds is, and only then is the service
            // marked ready.
            activity.adsManager!!.initialize(activity.consentManager!!.consentState)
            activity.adServiceReady = true
            activity.tryProceed()
        }

        private fun onStartClick(activity: SplashActivity, view: View) {
            // If already premium, go straight home
            if (AppPreferences.instance.isPremium) {
                activity.goHome()
                return
            }
            // The start button stays hidden while a destination screen is open; onLauncherResult
            // shows it again for non-premium users.
            activity.binding.actionButton.visibility = View.INVISIBLE
            activity.openNextScreen()
        }

        private fun onLauncherResult(activity: SplashActivity, result: ActivityResult) {
            // Premium users go home as soon as they return from the launched screen; others see
            // the start button again.
            if (AppPreferences.instance.isPremium) {
                activity.goHome()
                return
            }
            activity.binding.actionButton.visibility = View.VISIBLE
        }
    }
}
