/*
 * Shows a four-page video guide. Each page is a fragment with a caption and a looping clip. The
 * activity builds the list of Guide entries and hands it to a FragmentStateAdapter on a ViewPager2
 * whose swiping is turned off, so the button is the only way to move between pages. Each fragment
 * reads its Guide from its arguments and plays the clip from a file under cacheDir/guide named
 * after the URL's last path segment. It fetches that file from Firebase Storage only when no file
 * of that name exists yet.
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
import app.binding.TabPagerBinding
import app.binding.VideoPlayerBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.storage.FirebaseStorage
import judi.com.kottlinbase.R
import judi.com.kottlinbase.model.Guide
import java.io.File

class GuideActivity : BaseActivity<TabPagerBinding>() {

	/**
	 * Builds a new GuideFragment for each position from the shared pages list; the fragment gets
	 * its data only through arguments, so the adapter can recreate it at any time.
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
			 * Puts the Guide under "arg_guide", the same key setupViews reads back, so the data
			 * survives when the system recreates the fragment.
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

			// API 33 and later use the typed overload; older releases only have the untyped call,
			// which is deprecated from 33 on.
			guide = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				requireArguments().getParcelable("arg_guide", Guide::class.java)
			} else {
				@Suppress("DEPRECATION")
				requireArguments().getParcelable("arg_guide")
			}

			// A missing argument leaves a null guide, so the page shows an error text and no
			// video.
			if (guide == null) {
				binding!!.titleLabel.text = getString(R.string.error_something_went_wrong)
				return
			}

			binding!!.titleLabel.text = guide!!.msg

			val uri = Uri.parse(guide!!.videoUrl)
			val filename = uri.lastPathSegment ?: return
			if (filename.isEmpty()) return

			// The listener is set before any URI is given, so both the cached path and the
			// download path start looping playback once prepared.
			binding!!.videoView.setOnPreparedListener { mediaPlayer -> // loop
				mediaPlayer.isLooping = true
				mediaPlayer.start()
			}

			val videoFile = File(getVideoCacheDir(), filename)
			// Only the existence of the file is checked, so any file with this name is treated as
			// the finished video.
			if (videoFile.exists()) {
				showVideo(videoFile.path)
			} else {
				downloadVideo(guide!!.videoUrl, videoFile)
			}
		}

		/**
		 * Creates the folder on first use so the download has somewhere to write.
		 */
		private fun getVideoCacheDir(): File {
			val dir = File(requireContext().cacheDir, "guide")
			if (!dir.exists()) dir.mkdirs()
			return dir
		}

		private fun showVideo(filePath: String) {
			binding!!.videoView.setVideoURI(Uri.fromFile(File(filePath)))
		}

		private fun downloadVideo(videoUrl: String, videoFile: File) {
			binding!!.progressBar.visibility = View.VISIBLE
			// getFile streams the storage object straight into videoFile; the spinner stays
			// visible until one of the listeners runs.
			FirebaseStorage.getInstance().getReferenceFromUrl(videoUrl).getFile(videoFile)
				.addOnSuccessListener {
					// The download can outlive the page, and binding and requireContext are
					// unusable once the fragment is detached, so the UI work is skipped then.
					if (!isAdded) return@addOnSuccessListener
					binding!!.progressBar.visibility = View.INVISIBLE
					showVideo(videoFile.path)
				}.addOnFailureListener { e ->
					// A partial file would read as cached next time, so it is removed.
					videoFile.delete()
					// The file is deleted before this check, so a failed download is cleaned up
					// even after the page is gone.
					if (!isAdded) return@addOnFailureListener
					binding!!.progressBar.visibility = View.INVISIBLE
					Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show()
				}
		}
	}

	/**
	 * Filled once in setupViews; the adapter keeps a reference to this same list.
	 */
	private var pages = mutableListOf<Guide>()
	private lateinit var pagerAdapter: PagesAdapter

	override fun initBinding() {
		binding = TabPagerBinding.inflate(layoutInflater)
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


		// With swiping off, the page changes only in the button handler below.
		binding.viewPager.isUserInputEnabled = false
		pagerAdapter = PagesAdapter(pages, this)
		binding.viewPager.adapter = pagerAdapter
		// tabs only mirror the pager position, they get no text or icon
		TabLayoutMediator(
			binding.tabLayout,
			binding.viewPager,
			TabLayoutMediator.TabConfigurationStrategy { _, _ -> }
		).attach()

		// With four pages, indices 0 to 2 move one page forward without animation; at index 3 the
		// activity closes.
		binding.button.setOnClickListener {
			if (binding.viewPager.currentItem < pages.size - 1) {
				binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, false)
			} else {
				finish()
			}
		}
	}


}
