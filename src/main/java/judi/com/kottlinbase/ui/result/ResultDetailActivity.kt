/*
 * Displays one content URI passed as the "arg_uri" extra, choosing an image view or a looping
 * video view by the resolver's MIME type, and hosts a slide-up rate panel over it. setupViews must
 * run first, because every other method relies on uri and on the view it chose. isBackBlocked
 * routes each back press through the panel's visibility and the rate-prompt state kept in
 * AppPreferences. The rating callbacks clear that prompt and slide the panel away, and onDestroy
 * stops the video view.
 */
package judi.com.kottlinbase.ui.result

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import app.ads.AdDismissCallback
import app.base.BaseActivity
import com.bumptech.glide.Glide
import judi.com.kottlinbase.R
import prefs.AppPreferences
import app.rate.RatingOptionsFragment.RatingListener
import util.MimeUtils
import app.binding.VideoAdBinding

/**
 * Shows a saved photo or video and hosts the inline rate panel.
 *
 * On back press: if the rate panel is visible it is closed; if a rate prompt
 * is due it is shown; otherwise an interstitial is shown.
 */
class ResultDetailActivity : BaseActivity<VideoAdBinding>(), RatingListener {

    /**
     * Set once in setupViews from the string extra; if it stays null, setupViews shows a toast and
     * finishes the activity before any view is filled.
     */
    private var uri: Uri? = null

    override fun initBinding() {
        binding = VideoAdBinding.inflate(layoutInflater)
    }

    override fun setupViews() {
        if (intent != null && intent.hasExtra("arg_uri")) {
            uri = Uri.parse(intent.getStringExtra("arg_uri"))
        }
        if (uri == null) {
            Toast.makeText(this, R.string.msg_unknown_file_source, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Any type that isImageMime rejects, including a null result from the resolver, falls to
        // the video branch.
        val mimeType = contentResolver.getType(uri!!)
        if (MimeUtils.isImageMime(mimeType)) {
            binding.posterImage.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            Glide.with(this)
                .load(uri!!)
                .into(binding.posterImage)
        } else {
            binding.posterImage.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            binding.videoView.setVideoURI(uri)
            // Start looping playback once prepared
            binding.videoView.setOnPreparedListener { mp -> startLooping(this, mp) }
        }
    }

    // -------------------------------------------------------------------------
    //  Back press: close or show the rate panel, else show an interstitial
    // -------------------------------------------------------------------------

    override fun isBackBlocked(): Boolean {
        // If rate panel is visible, dismiss it and consume the back press.
        if (binding.overlayLayout.visibility == View.VISIBLE) {
            // Reuses the close button's handler, so a back press plays the same slide-down
            // animation as tapping close.
            onCloseRateClick(binding.closeButton)
            return true
        }

        // If a rate prompt is due, show the panel inline and consume back.
        if (AppPreferences.instance.shouldShowRatePrompt()) {
            showRatePanel()
            return true
        }

        // Otherwise show an interstitial.
        adsManager!!.showInterstitial(this, object : AdDismissCallback {
            override fun onDismiss() {
                showErrorDialog(R.string.msg_inter_ad_loading)
            }
        })
        return true
    }

    // -------------------------------------------------------------------------
    //  Rate panel visibility helpers
    // -------------------------------------------------------------------------

    private fun showRatePanel() {
        // The show time is stored before the panel appears, so it is recorded even if the user
        // leaves without choosing.
        AppPreferences.instance.setRatePromptTime(System.currentTimeMillis())
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_up)
        binding.overlayLayout.visibility = View.VISIBLE
        // fillAfter keeps the panel at the animation's end position instead of snapping back to
        // its layout position.
        animation.fillAfter = true
        binding.overlayLayout.startAnimation(animation)
    }

    private fun hideRatePanel() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_down)
        animation.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                if (!isFinishing) {
                    // The panel becomes GONE only when the slide ends, so during the animation
                    // isBackBlocked still sees it as VISIBLE; the change is skipped while the
                    // activity is finishing.
                    binding.overlayLayout.visibility = View.GONE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        binding.overlayLayout.startAnimation(animation)
    }

    @Suppress("UNUSED_PARAMETER")
    fun onCloseRateClick(view: View) {
        hideRatePanel()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onShareClick(view: View) {
        if (uri == null) {
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
        // The MIME type is read again from the resolver rather than kept from setupViews.
        intent.type = contentResolver.getType(uri!!)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(intent, getString(R.string.share)))
    }

    // -------------------------------------------------------------------------
    //  RatingListener callbacks
    // -------------------------------------------------------------------------

    override fun onRate() {
        // Clears the stored prompt before hiding the panel, so the next back press skips the rate
        // branch unless shouldShowRatePrompt reports true again.
        AppPreferences.instance.dismissRatePrompt()
        hideRatePanel()
        sendFeedback()
    }

    override fun onRemindLater() {
        AppPreferences.instance.dismissRatePrompt()
        hideRatePanel()
        openStore()
    }

    // -------------------------------------------------------------------------
    //  Video helpers
    // -------------------------------------------------------------------------

    override fun onDestroy() {
        // Runs for images too; in that case the video view was never given a URI.
        binding.videoView.stopPlayback()
        super.onDestroy()
    }

    private companion object {
        private fun startLooping(activity: ResultDetailActivity, player: MediaPlayer) {
            // Looping is set on the player passed to the prepared listener, while start is called
            // on the VideoView itself.
            player.isLooping = true
            activity.binding.videoView.start()
        }
    }
}
