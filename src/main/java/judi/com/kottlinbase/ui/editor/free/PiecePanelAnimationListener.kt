/*
 * Keeps linearLayout, the piece option panel, in step with its slide animation: it turns VISIBLE
 * as a show starts and GONE once a hide ends.
 */
package judi.com.kottlinbase.ui.editor.free

import anim.BaseAnimationListener
import android.view.View
import android.view.animation.Animation

class PiecePanelAnimationListener(
    private val showing: Boolean,
    private val activity: FreeCollageActivity
) : BaseAnimationListener() {

    override fun onAnimationStart(animation: Animation) {
        // Show the piece option panel
        if (showing) {
            activity.binding.linearLayout.visibility =
                View.VISIBLE
        }
    }

    /**
     * A hiding panel still reads VISIBLE until this runs.
     */
    override fun onAnimationEnd(animation: Animation) {
        // Hide the piece option panel
        if (!showing) {
            activity.binding.linearLayout.visibility =
                View.GONE
        }
    }
}
