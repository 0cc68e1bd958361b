/*
 * Sets up shared services at process start: preferences, an AdmobAdProvider stored in
 * ProviderHolder, the lifecycle observer, then remote config. Success of the defaults task and
 * success of fetch-and-activate each reload the provider's config and load ads, so that work can
 * run twice per launch. The provider is stored first because the observer and both callbacks read
 * it through ProviderHolder.getProvider().
 */
package judi.com.kottlinbase

import app.ads.admob.AdmobAdProvider
import app.ads.admob.RemoteAdConfig
import app.ads2.ProviderHolder
import android.app.Application
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import prefs.AppPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class BaseApp : Application() {
    override fun onCreate() {
        super.onCreate()
        AppPreferences.getInstance().init(this)
        val config = RemoteAdConfig()
        val provider = AdmobAdProvider(this, config)
        ProviderHolder.setProvider(provider)
        // Observing the process lifecycle, not one activity, means onStop fires only when the
        // whole app leaves the foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
        // Init remote config
        initRemoteConfig()
    }

    private fun initRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().also { builder ->
            applyFetchSettings(
                builder
            )
        }.build()
        remoteConfig.setConfigSettingsAsync(settings)
        // Defaults come from the bundled XML resource, so config values exist before any fetch
        // succeeds.
        remoteConfig
            .setDefaultsAsync(R.xml.remote_config_defaults)
            .addOnSuccessListener { result: Void? ->
                runConfigCallback(
                    { res: Void? ->
                        fetchDefaultRemoteConfig(
                            res
                        )
                    },
                    result
                )
            }
        // Reloads whether the fetch activated new values (true) or not (false); only success is
        // handled, so a failed fetch triggers no reload.
        remoteConfig.fetchAndActivate()
            .addOnSuccessListener { result: Boolean ->
                runFetchCallback(
                    { res: Boolean ->
                        fetchAndActivateConfig(
                            res
                        )
                    },
                    result
                )
            }
    }

    private fun applyFetchSettings(settings: FirebaseRemoteConfigSettings.Builder) {
        // Remote config fetches from the server at most once every 3600 seconds, one hour.
        settings.setMinimumFetchIntervalInSeconds(60 * 60L)
    }

    /**
     * Invokes the callback with the task result; runFetchCallback does the same for Boolean
     * results.
     */
    private fun runConfigCallback(
        callback: (Void?) -> Unit,
        result: Void?
    ) {
        callback(result)
    }

    private fun fetchDefaultRemoteConfig(res: Void?) {
        Log.d("BaseApp", "fetchRemoteConfig default")
        ProviderHolder.getProvider().reloadConfig()
        ProviderHolder.getProvider().loadAds()
    }

    private fun runFetchCallback(callback: (Boolean) -> Unit, result: Boolean) {
        callback(result)
    }

    private fun fetchAndActivateConfig(res: Boolean) {
        Log.d("BaseApp", "fetchRemoteConfig fetchAndActivate")
        ProviderHolder.getProvider().reloadConfig()
        ProviderHolder.getProvider().loadAds()
    }

    override fun onTerminate() {
        super.onTerminate()
        ProviderHolder.clear()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Log.d("TAG", ": $level")
    }
}
