package judi.com.kottlinbase.ui.res

import judi.com.kottlinbase.R
import judi.com.kottlinbase.ui.policy.PolicyActivity

/** Tells that the resources the splash fetched are on the device; its button returns to the splash. */
class DownloadActivity : PolicyActivity() {
    /**
     * Only the text changes. The button and its result come from PolicyActivity.
     */
    override val messageId = R.string.download_message
}
