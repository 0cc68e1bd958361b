/*
 * Starts disabled on construction, and each later call that enables it asks the base provider to
 * load ads for codes 1 and 3.
 */
package app.ads.admob

import android.content.Context
import app.ads.AdConfig
import app.ads2.BaseAdProvider

class AdmobAdProvider(context: Context, config: AdConfig): BaseAdProvider(context,config){
    init {
        setEnabled(false)
    }
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled){
            loadAds(
                arrayOf(
                    1,
                    3
                )
            )
        }
    }
}
