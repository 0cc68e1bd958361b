/*
 * Logs when the whole app enters the foreground or background, and on entering the background
 * calls onBackground() on the ad provider held in ProviderHolder.
 */
package judi.com.kottlinbase

import app.ads2.ProviderHolder
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppLifecycleObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        Log.d("BaseApp", "app moved to foreground")
        // App vào foreground
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.d("BaseApp", "app moved to background")
        // App xuống background
        ProviderHolder.getProvider().onBackground()
    }
}
