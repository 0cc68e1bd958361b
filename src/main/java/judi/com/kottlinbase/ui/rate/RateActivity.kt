/*
 * Adds RateFragment as the whole content, then puts RateDialogFragment into its CONTENT_ID
 * container.
 */
package judi.com.kottlinbase.ui.rate

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.rate.RateDialogFragment
import com.mobileteam.ratemodule.RateFragment

/** Hosts the rate module with the app's rating faces in it. */
class RateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores both fragments; adding them again would
        // duplicate them.
        if (savedInstanceState != null) return
        val rate = RateFragment()
        // commitNow attaches RateFragment at once; its childFragmentManager can only be used once
        // it is attached.
        supportFragmentManager.beginTransaction().add(android.R.id.content, rate).commitNow()
        rate.childFragmentManager.beginTransaction()
            .add(RateFragment.CONTENT_ID, RateDialogFragment.newInstance()).commit()
    }
}
