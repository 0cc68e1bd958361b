// Stand-in for the app's analytics logger (its analytics SDK is not served): events go to the log.
package editor

import android.content.Context
import android.util.Log

class EventLogger(private val context: Context) {
    fun logEvent(name: String) {
        Log.d("EventLogger", "${context.packageName}: $name")
    }
}
