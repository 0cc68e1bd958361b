/*
 * Runs a first-run setup flow as four video guide pages in a ViewPager2 with swiping off. Each
 * page is a fragment that plays a looping clip cached under cacheDir/guide and fetches it from
 * Firebase Storage when missing. backButton steps forward one page. Leaving the last page stores
 * setup as completed in AppPreferences and closes the activity. A native banner is shown at start
 * when the ads manager reports ready, and loadAd is requested when moving off the second page.
 */
package judi.com.kottlinbase.ui.guide

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.BaseActivity
import app.base.BaseFragment
import app.base.BaseView
import app.binding.PagerBannerBinding
import app.binding.VideoPlayerBinding
import com.google.firebase.storage.FirebaseStorage
import prefs.AppPreferences
import judi.com.kottlinbase.R
import judi.com.kottlinbase.model.Guide
import java.io.File

open class SetupActivity : BaseActivity<PagerBannerBinding>() {

	/**
	 * Each position gets a new GuideFragment that carries its Guide only through arguments, so
	 * FragmentStateAdapter can destroy and rebuild pages freely.
	 */
	private class PagesAdapter(
		private var pages: List<Guide>,
		fragmentActivity: FragmentActivity,
	) : FragmentStateAdapter(fragmentActivity) {

		override fun createFragment(position: Int): Fragment =
			GuideFragment.newInstance(pages[position])

		override fun getItemCount(): Int = pages.size
	}

	class GuideFragment : BaseFragment<VideoPlayerBinding, BaseView>() {


		companion object {
			/**
			 * The "arg_guide" key must match the one read in setupViews, or every page falls into
			 * the error branch.
			 */
			fun newInstance(guide: Guide) = GuideFragment().apply {
				arguments = Bundle().also { it.putParcelable("arg_guide", guide) }
			}
		}

		private var guide: Guide? = null

		override fun initBinding(container: ViewGroup?, attach: Boolean) {
			binding = VideoPlayerBinding.inflate(layoutInflater)
		}

		override fun setupViews(view: View, savedInstanceState: Bundle?) {

			// The typed getParcelable exists from API 33; below that the deprecated untyped form
			// is the only option.
			guide = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				requireArguments().getParcelable("arg_guide", Guide::class.java)
			} else {
				@Suppress("DEPRECATION")
				requireArguments().getParcelable("arg_guide")
			}

			// Without an argument the page shows the error string and never touches the video
			// view.
			if (guide == null) {
				binding!!.titleLabel.text = getString(R.string.error_something_went_wrong)
				return
			}

			binding!!.titleLabel.text = guide!!.msg

			val uri = Uri.parse(guide!!.videoUrl)
			// A URL with no usable last segment gives no cache name, so the page keeps only its
			// caption.
			val filename = uri.lastPathSegment ?: return
			if (filename.isEmpty()) return

			binding!!.videoView.setOnPreparedListener { mediaPlayer -> // loop
				mediaPlayer.isLooping = true
				mediaPlayer.start()
			}

			val videoFile = File(getVideoCacheDir(), filename)
			// Only whether the file exists is checked; whatever sits at this path is played as the
			// clip.
			if (videoFile.exists()) {
				showVideo(videoFile.path)
			} else {
				downloadVideo(guide!!.videoUrl, videoFile)
			}
		}

		private fun getVideoCacheDir(): File {
			val dir = File(requireContext().cacheDir, "guide")
			if (!dir.exists()) dir.mkdirs()
			return dir
		}

		private fun showVideo(filePath: String) {
			binding!!.videoView.setVideoURI(Uri.fromFile(File(filePath)))
		}

		private fun downloadVideo(videoUrl: String, videoFile: File) {
			// The spinner is hidden again only by the success or failure listener.
			binding!!.progressBar.visibility = View.VISIBLE
			FirebaseStorage.getInstance().getReferenceFromUrl(videoUrl).getFile(videoFile)
				.addOnSuccessListener {
					// Once the fragment is detached, binding and requireContext are unusable, so
					// the view work stops here.
					if (!isAdded) return@addOnSuccessListener
					binding!!.progressBar.visibility = View.INVISIBLE
					showVideo(videoFile.path)
				}.addOnFailureListener { e ->
					// A partial file would read as cached next time, so it is removed.
					videoFile.delete()
					if (!isAdded) return@addOnFailureListener
					binding!!.progressBar.visibility = View.INVISIBLE
					Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show()
				}
		}
	}

	/**
	 * Shared with the adapter by reference and filled once in setupViews.
	 */
	private var pages = mutableListOf<Guide>()
	private lateinit var pagerAdapter: PagesAdapter

	override fun initBinding() {
		binding = PagerBannerBinding.inflate(layoutInflater)
	}

	override fun setupViews() {
		pages.add(
			Guide(
				msg = getString(R.string.sample_guide_text_index_0),
				videoUrl = "gs://guide-bucket.example/collage/guide/zoom.mp4"
			)
		)

		pages.add(
			Guide(
				msg = getString(R.string.sample_guide_text_index_1),
				videoUrl = "gs://guide-bucket.example/collage/guide/line.mp4"
			)
		)

		pages.add(
			Guide(
				msg = getString(R.string.sample_guide_text_index_2),
				videoUrl = "gs://guide-bucket.example/collage/guide/swap.mp4"
			)
		)

		pages.add(
			Guide(
				msg = getString(R.string.sample_guide_text_index_3),
				videoUrl = "gs://guide-bucket.example/collage/guide/doubletap.mp4"
			)
		)


		// Swiping is off, so the page changes only when backButton is pressed.
		binding.pager.isUserInputEnabled = false
		pagerAdapter = PagesAdapter(pages, this)
		binding.pager.adapter = pagerAdapter

		binding.backButton.setOnClickListener {
			// A banner load is requested when leaving index 1 for index 2.
			if (binding.pager.currentItem == 1)
				binding.nativeBanner.loadAd()

			// With four pages, indices 0 to 2 step forward without animation; index 3 completes
			// the setup.
			if (binding.pager.currentItem < pages.size - 1) {
				binding.pager.setCurrentItem(binding.pager.currentItem + 1, false)
			} else {
				// The completion flag is written before finish, so it is stored even though the
				// activity closes straight after.
				AppPreferences.get().setSetupCompleted(true)
				finish()
			}
		}

		// The banner is shown here only if the ads manager is already ready; otherwise this method
		// makes no banner call.
		if (adsManager!!.isReady) adsManager!!.showNativeBanner(binding.nativeBanner)
	}


}
