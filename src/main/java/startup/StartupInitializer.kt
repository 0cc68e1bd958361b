package startup

import android.content.Context

/**
 * Work run when the splash and home screens start. Nothing in the code shows any such work, so run does nothing.
 */
class StartupInitializer(context: Context) {
    /**
     * Has no effect, so it may be called any number of times.
     */
    fun run() {
    }
}

/** The same class under the name HomeActivity uses. */
typealias StartupTask = StartupInitializer
