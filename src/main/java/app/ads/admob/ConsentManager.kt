package app.ads.admob

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/** Gathers the user's ad consent through the consent SDK (UMP); one per process. */
class ConsentManager private constructor(context: Context) {
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    /**
     * Reads the SDK's stored consent state, so it can answer before gatherConsent completes in
     * this run.
     */
    fun canRequestAds(): Boolean = consentInformation.canRequestAds()

    val consentState: Boolean get() = canRequestAds()

    /**
     * Updates the consent information, shows the consent form if one is required, then reports
     * on the main thread: null when done, or the error that stopped it.
     */
    fun gatherConsent(activity: Activity, onComplete: (FormError?) -> Unit) {
        // Default parameters: no debug geography and no under-age tag are set.
        val params = ConsentRequestParameters.Builder().build()
        // The success callback does not call onComplete itself. loadAndShowConsentFormIfRequired
        // reports through it, with null when no form was needed or the form closed normally.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            { UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { onComplete(it) } },
            { onComplete(it) }
        )
    }

    fun requestConsentInfo(activity: Activity, onComplete: (FormError?) -> Unit) =
        gatherConsent(activity, onComplete)

    companion object {
        @Volatile
        private var instance: ConsentManager? = null

        // Double-checked locking on the companion; the volatile field lets other threads see the
        // built instance. Only the application context is kept, so no Activity is held past its
        // life.
        fun getInstance(context: Context): ConsentManager = instance ?: synchronized(this) {
            instance ?: ConsentManager(context.applicationContext).also { instance = it }
        }
    }
}
