/*
 * Shows a vertical list of four remote images, each row at a fixed height. ImageAdapter works out
 * that height once and passes it to every holder it creates. bindItem then hands the holder the
 * URL at that position, and Glide loads the image into the holder's ImageView.
 */
package judi.com.kottlinbase.ui.guide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.binding.RecyclerListBinding
import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import judi.com.kottlinbase.R
import util.DisplayUtils

class PolaroidIdeaActivity : BaseActivity<RecyclerListBinding>() {

	class ImageAdapter(
		context: Context,
		private var urls: List<String>
	) : BaseRecyclerAdapter<RecyclerView.ViewHolder>(context) {

		/**
		 * The height is written into the item's layout params once, at creation, and each recycled
		 * holder keeps it, so rows never change size on rebind.
		 */
		class ImageViewHolder(v: View, height: Int) : BaseViewHolder(v) {
			private var imageView: ImageView

			init {
				imageView = v.findViewById(R.id.image_view)
				v.layoutParams.height = height
			}

			fun loadImage(context: Context, url: String) {
				// Glide shows the placeholder colour while loading and swaps in the broken-image
				// drawable if the load fails.
				val options = RequestOptions().placeholder(R.drawable.grid_placeholder_color).error(R.drawable.ic_image_broken_black)
				Glide.with(context).load(url).apply(options).into(imageView)
			}
		}

		/**
		 * The multiply comes before the integer divide so less is lost to truncation; if dpToPx
		 * returned 901, this gives 1802 / 3 = 600.
		 */
		private val imageHeight: Int

		init {
			// item height in pixels: two thirds of 300dp
			imageHeight = DisplayUtils.dpToPx(context, 300) * 2 / 3
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
			val v = LayoutInflater.from(context).inflate(R.layout.image_preview_item, parent, false)
			return ImageViewHolder(v, imageHeight)
		}

		/**
		 * The cast holds because onCreateViewHolder only ever creates ImageViewHolder.
		 */
		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
			bindItem(holder as ImageViewHolder, position)

		fun bindItem(holder: ImageViewHolder, position: Int) {
			val url = urls[position]
			holder.loadImage(context, url)
		}

		override fun getItemCount(): Int = urls.size
	}

	override fun initBinding() {
		binding = RecyclerListBinding.inflate(layoutInflater)
	}

	override fun setupViews() {
		// List order is row order; each entry is a Firebase Storage download link that Glide
		// fetches over HTTP.
		val imageUrls = mutableListOf<String>()
		imageUrls.add("https://firebasestorage.googleapis.com/v0/b/guide-bucket.example/o/collage%2Fguide%2Fidea_1.jpg?alt=media&token=DOWNLOAD_TOKEN")
		imageUrls.add("https://firebasestorage.googleapis.com/v0/b/guide-bucket.example/o/collage%2Fguide%2Fidea_2.jpg?alt=media&token=DOWNLOAD_TOKEN")
		imageUrls.add("https://firebasestorage.googleapis.com/v0/b/guide-bucket.example/o/collage%2Fguide%2Fidea_3.jpg?alt=media&token=DOWNLOAD_TOKEN")
		imageUrls.add("https://firebasestorage.googleapis.com/v0/b/guide-bucket.example/o/collage%2Fguide%2Fidea_4.jpg?alt=media&token=DOWNLOAD_TOKEN")

		binding.recyclerView.adapter = ImageAdapter(this, imageUrls)
		// LinearLayoutManager's default orientation gives one vertical column.
		binding.recyclerView.layoutManager = LinearLayoutManager(this)
	}
}
