/*
 * Gives editor fragments a hook for fragment transitions, helpers that cross-fade two views, and a
 * loading indicator that uses the content view when there is one. onCreateAnimation loads the
 * transition resource and reports its end through onAnimationFinished, or calls it at once when no
 * resource is given. transitionIn and transitionOut swap two views with opposite alpha and
 * horizontal-scale animations, and their listeners set visibility at the start and end. An
 * EditorCache is created on attach, and the host, task runner and dialog calls are exposed under
 * further names.
 */
package app.album

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.viewbinding.ViewBinding
import app.ads.config.EditorView
import android.animation.AnimatorListenerAdapter
import app.base.BaseFragment
import task.LoadCallback

abstract class AnimatedFragment<VB : ViewBinding> : BaseFragment<VB, EditorView>() {

    open fun hasCustomAnimation(): Boolean {
        return false
    }

    open fun onAnimationFinished() {
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        Log.d("TAG", ": onCreateAnimation")
        // A nextAnim of 0 means the transaction set no animation resource, so subclasses get
        // onAnimationFinished right away instead of waiting for an end callback that never comes.
        if (nextAnim == 0) {
            onAnimationFinished()
            return null
        }

        val animation = AnimationUtils.loadAnimation(activity, nextAnim)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {
                Log.d("TAG", "Animation repeating.")

            }

            override fun onAnimationEnd(animation: Animation) {
                Log.d("TAG", "Animation ended.")

                this@AnimatedFragment.onAnimationFinished()
            }
        })
        return animation
    }

    abstract fun getContentView(): View?

    override fun showDialog() {
        // With no content view the base dialog is shown; otherwise the content view itself is made
        // visible and serves as the loading indicator that showLoading relies on.
        if (getContentView() == null) {
            super.showDialog()
            return
        }
        getContentView()?.visibility = View.VISIBLE
    }

    override fun dismissDialog() {
        if (getContentView() == null) {
            super.dismissDialog()
            return
        }
        // GONE rather than INVISIBLE, so the hidden content view takes no layout space.
        getContentView()?.visibility = View.GONE
    }


    /**
     * Timing example: main fades in from 100 ms to 300 ms, while opView shrinks to 70% width and
     * fades out over 0 to 300 ms, ending GONE.
     */
    fun transitionIn(main: View, opView: View) {
        val fadein = ObjectAnimator.ofFloat(main, View.ALPHA, 0f, 1f)
        fadein.duration = 200
        fadein.startDelay = 100
        fadein.interpolator = AccelerateDecelerateInterpolator()
        fadein.start()
        val viewAnimator = ObjectAnimator.ofFloat(opView, View.SCALE_X, 1f, 0.7f)
        val animatorBack = ObjectAnimator.ofFloat(opView, View.ALPHA, 1f, 0f)
        val transitSet = AnimatorSet()
        transitSet.duration = 300
        transitSet.interpolator = AccelerateDecelerateInterpolator()
        transitSet.playTogether(viewAnimator, animatorBack)
        // The listener makes main VISIBLE as soon as the set starts, so the fade-in is not played
        // on a hidden view, and it removes opView from layout once it has faded.
        transitSet.addListener(HideViewListener(opView, main))
        transitSet.start()

    }

    class HideViewListener(
        private val opView: View,
        private val main: View
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            main.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            opView.visibility = View.GONE
        }
    }

    /**
     * This reverses transitionIn: main fades out over 200 ms with no delay, while opView grows
     * back from 70% to full width and fades in over 300 ms.
     */
    fun transitionOut(main: View, opView: View) {
        val transitOut = ObjectAnimator.ofFloat(main, View.ALPHA, 1f, 0f)
        transitOut.duration = 200
        transitOut.start()
        val viewAnimatorIn = ObjectAnimator.ofFloat(opView, View.SCALE_X, 0.7f, 1f)
        val animatorBackIn = ObjectAnimator.ofFloat(opView, View.ALPHA, 0f, 1f)


        val transitSetIn = AnimatorSet()
        transitSetIn.duration = 300
        transitSetIn.interpolator = AccelerateDecelerateInterpolator()
        transitSetIn.playTogether(viewAnimatorIn, animatorBackIn)
        transitSetIn.addListener(ShowViewListener(opView, main))
        transitSetIn.start()
    }

    class ShowViewListener(
        private val opView: View,
        private val main: View
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            opView.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            // INVISIBLE keeps main's layout space, unlike HideViewListener, which makes opView
            // GONE.
            main.visibility = View.INVISIBLE
        }
    }

    /**
     * This stays null until onAttach runs, so any read before attach gets null.
     */
    var cache: EditorCache? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        cache = EditorCache(context)
    }

    // The host under the names the panels use for it.
    val callbacks get() = host
    val hostCallback get() = host
    val fragmentHost get() = host
    fun getEditorHost() = host
    fun host() = host

    /**
     * These forward to BaseFragment's runTask and to this class's showDialog and dismissDialog, so
     * loading uses the content-view toggle whenever a content view exists.
     */
    fun runAsync(task: LoadCallback) = runTask(task)
    fun showLoading() = showDialog()
    fun hideLoading() = dismissDialog()
}
