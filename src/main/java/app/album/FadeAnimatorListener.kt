/*
 * Drives a view's visibility from a fade animation: a fade-in makes the view VISIBLE as it starts,
 * and a fade-out sets it GONE when it ends.
 */
package app.album

import android.animation.Animator
import android.view.View
import android.animation.AnimatorListenerAdapter

class FadeAnimatorListener internal constructor(private val fadeIn: Boolean, private val target: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (!fadeIn) {
            target.visibility = View.GONE
        }
    }

    override fun onAnimationStart(animation: Animator) {
        if (fadeIn) {
            target.visibility = View.VISIBLE
        }
    }
}
