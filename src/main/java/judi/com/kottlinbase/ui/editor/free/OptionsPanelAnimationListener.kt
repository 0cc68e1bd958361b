/*
 * Keeps scrollView1's visibility in step with its slide animation: it turns VISIBLE as a show
 * animation starts and GONE once a hide animation ends.
 */
package judi.com.kottlinbase.ui.editor.free

import anim.BaseAnimationListener
import android.view.View
import android.view.animation.Animation

class OptionsPanelAnimationListener(
    private val showing: Boolean,
    private val activity: FreeCollageActivity
) : BaseAnimationListener() {

    override fun onAnimationStart(animation: Animation) {
        // Show the scrollable options
        if (showing) {
            activity.binding.scrollView1.visibility =
                View.VISIBLE
        }
    }

    /**
     * Until this runs, a hiding panel still reports VISIBLE.
     */
    override fun onAnimationEnd(animation: Animation) {
        // Hide the scrollable options
        if (!showing) {
            activity.binding.scrollView1.visibility =
                View.GONE
        }
    }
}
