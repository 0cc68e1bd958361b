package prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's stored settings; init(context) is called once, from BaseApp. */
class AppPreferences private constructor() {
    /**
     * Set by init; any getter called before init throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    }

    /** Only a purchase would set this; nothing in the app does. */
    val isPremium: Boolean get() = prefs.getBoolean(KEY_PREMIUM, false)

    val isSetupDone: Boolean get() = prefs.getBoolean(KEY_SETUP_DONE, false)

    fun setSetupCompleted(done: Boolean) = prefs.edit().putBoolean(KEY_SETUP_DONE, done).apply()

    /** When the remote resources were last all fetched (0 = never). */
    val lastSyncTime: Long get() = prefs.getLong(KEY_LAST_SYNC, 0L)

    /**
     * Writes the last sync key, so lastSyncTime returns this value.
     */
    fun setLastAdTime(time: Long) = prefs.edit().putLong(KEY_LAST_SYNC, time).apply()

    fun setLastOpenTime(time: Long) = prefs.edit().putLong(KEY_LAST_OPEN, time).apply()

    /** Whether saved editor state is dropped before a shared image opens. */
    fun shouldResetEditor(): Boolean = prefs.getBoolean(KEY_RESET_EDITOR, true)

    /** The rate option stays offered until the rate prompt is answered. */
    fun isRateOptionVisible(): Boolean = !prefs.getBoolean(KEY_RATE_DISMISSED, false)

    /**
     * Starts the one-day wait checked by shouldShowRatePrompt; a time never set reads 0, so the
     * prompt is due at once.
     */
    fun setRatePromptTime(time: Long) = prefs.edit().putLong(KEY_RATE_TIME, time).apply()

    /** Due when not answered and a day has passed since it was last shown. */
    fun shouldShowRatePrompt(): Boolean = isRateOptionVisible() &&
        System.currentTimeMillis() - prefs.getLong(KEY_RATE_TIME, 0L) >= RATE_PROMPT_INTERVAL

    /**
     * Hides both the rate option and the prompt; nothing here sets it back.
     */
    fun dismissRatePrompt() = prefs.edit().putBoolean(KEY_RATE_DISMISSED, true).apply()

    companion object {
        private const val KEY_PREMIUM = "premium"
        private const val KEY_SETUP_DONE = "setup_done"
        private const val KEY_LAST_SYNC = "last_sync_time"
        private const val KEY_LAST_OPEN = "last_open_time"
        private const val KEY_RESET_EDITOR = "reset_editor"
        private const val KEY_RATE_TIME = "rate_prompt_time"
        private const val KEY_RATE_DISMISSED = "rate_prompt_dismissed"
        // 86,400,000 ms, one day.
        private const val RATE_PROMPT_INTERVAL = 24 * 60 * 60 * 1000L

        // One instance for the process; instance, getInstance and get all return it.
        private val INSTANCE = AppPreferences()

        // Without @JvmName this getter would be getInstance(), clashing on the JVM with the
        // function below.
        val instance: AppPreferences @JvmName("instance") get() = INSTANCE

        @JvmStatic
        fun getInstance(): AppPreferences = INSTANCE

        @JvmStatic
        fun get(): AppPreferences = INSTANCE

        // The Long multiplier avoids Int overflow, which would start past about 35,791 minutes.
        @JvmStatic
        fun minutesToMillis(minutes: Int): Long = minutes * 60_000L
    }
}
