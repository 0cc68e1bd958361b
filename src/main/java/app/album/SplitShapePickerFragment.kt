/*
 * Horizontal picker for the split shapes supplied by the host's ResourceLoader. After the enter
 * animation, loadShapes reads the cached list through runTask or, if there is none, starts a
 * download and calls itself again on success; the loading flag blocks overlapping downloads. The
 * shapes list is shared by reference with ShapeAdapter, so filling it and notifying the
 * RecyclerView refreshes what is shown. A tap keeps a single selected item and reports the shape's
 * file path, or an empty string for the none shape, to the host.
 */
package app.album

import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.config.AlbumPickerCallbacks
import app.ads.config.ResourceLoader
import app.binding.FeedBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import judi.com.kottlinbase.model.Shape
import recycler.ItemClickSupport
import task.LoadCallback
import judi.com.kottlinbase.R

class SplitShapePickerFragment : AnimatedFragment<FeedBinding>(), ItemClickSupport.OnItemClickListener {

    /**
     * The list is filled in place and never reassigned, because the adapter holds this same
     * instance.
     */
    private val shapes = mutableListOf<Shape>()
    private var adapter: ShapeAdapter? = null
    /**
     * True while a download started here is in progress.
     */
    private var loading: Boolean = false

    // Shows the cached shapes, or downloads them first and then tries again.
    private fun loadShapes() {
        if (host == null) return

        // The dialog is dismissed in onResult or in onError.
        showDialog()

        val callbacks = host as AlbumPickerCallbacks

        if (callbacks.getResourceLoader().hasSplitShapes()) {

            runTask(object : LoadCallback {

                override val data: List<Shape>
                    get() = (host as AlbumPickerCallbacks).getResourceLoader().listSplitShapes()

                override fun onResult(result: Any) {
                    if (!isAdded) return

                    dismissDialog()

                    shapes.clear()
                    shapes.addAll(result as List<Shape>)
                    binding.list.adapter?.notifyDataSetChanged()
                    binding.list.startLayoutAnimation()
                }
            })

        } else if (!loading) {
            // Set before the download starts, so a second call meanwhile skips this branch.
            loading = true
            callbacks.getResourceLoader().downloadSplitShapes(object : ResourceLoader.Callback {

                override fun onProgress(id: String, progress: Int) {
                }

                override fun onError(id: String?, e: Exception) {
                    // Reset before posting to the UI thread so a later call can retry. isAdded is
                    // checked again inside because the fragment may have been detached in the
                    // meantime.
                    loading = false
                    activity?.runOnUiThread {
                        if (isAdded) {
                            dismissDialog()
                            Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onSuccess(id: String?) {
                    loading = false
                    activity?.runOnUiThread {
                        if (isAdded) {
                            // Re-enters loadShapes, which takes the cached branch once
                            // hasSplitShapes reports true.
                            loadShapes()
                        }
                    }
                }
            })
        }
    }

    override fun initBinding(container: ViewGroup?, attachToRoot: Boolean) {
        binding = FeedBinding.inflate(layoutInflater, container, false)
    }

    override fun setupViews(root: View, savedInstanceState: Bundle?) {
        binding.content.setOnClickListener { onCancelClick(it) }

        // The adapter wraps the still-empty shapes list; it fills in later through onResult.
        adapter = ShapeAdapter(requireContext(), shapes)
        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Routes row taps to onItemClick.
        ItemClickSupport.addTo(binding.list).setOnItemClickListener(this)
    }

    private fun onCancelClick(view: View) {
        (host as AlbumPickerCallbacks?)?.closePanel()
    }

    override fun getContentView(): View {
        return binding.progress
    }

    override fun onItemClick(parent: RecyclerView, position: Int, v: View?) {
        // Positions outside the current list are ignored.
        if (position < 0 || position >= shapes.size) return
        if (host == null) return

        val shape = shapes[position]
        // Tapping the already selected shape only shows a message and sends nothing to the host.
        if (shape.isSelected) {
            Toast.makeText(requireContext(), R.string.msg_shape_already_selected, Toast.LENGTH_SHORT).show()
            return
        }

        // The index tracks each row's position so only rows that were selected get rebound. For
        // example, with row 2 selected and row 4 tapped, rows 2 and 4 are refreshed.
        var index = 0
        shapes.forEach { item ->
            if (item.isSelected) {
                item.isSelected = false
                adapter?.notifyItemChanged(index)
            }
            index++
        }

        shape.isSelected = true

        // An empty string is what this code sends to the host for the none shape.
        if (shape.isNone()) {
            (host as AlbumPickerCallbacks?)?.selectShape("")
        } else {
            // The file name comes from shapeName inside splitShapeDir. The item stays marked
            // selected even when the file check below fails.
            val file = File((host as AlbumPickerCallbacks).getResourceLoader().splitShapeDir(), shape.shapeName())
            // The path is sent only when the file exists and has content, so an empty file left by
            // an interrupted download is not reported.
            if (file.exists() && file.length() > 0) {
                (host as AlbumPickerCallbacks?)?.selectShape(file.path)
            }
        }

        adapter?.notifyItemChanged(position)
    }

    override fun onAnimationFinished() {
        loadShapes()
    }

    /**
     * Binds each Shape to a thumbnail row.
     */
    private class ShapeAdapter(context: Context, private val shapes: List<Shape>) : BaseRecyclerAdapter<RecyclerView.ViewHolder>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ShapeViewHolder(layoutInflater.inflate(R.layout.shape_thumb_grid_item, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ShapeViewHolder).bind(context, shapes[position])
        }

        override fun getItemCount() = shapes.size

        class ShapeViewHolder(itemView: View) : BaseViewHolder(itemView) {

            /**
             * Both views are looked up once per holder and reused on each bind.
             */
            private val thumbnail = itemView.findViewById<ImageView>(R.id.thumbnail)
            private val selectedMark = itemView.findViewById<ImageView>(R.id.selected_mask)

            fun bind(context: Context, item: Shape) {
                selectedMark.visibility = if (item.isSelected) View.VISIBLE else View.GONE

                // The none shape uses a local drawable. Store thumbs resolve smallThumb as a
                // Firebase Storage URL, and smallThumb!! throws if it is null. Other thumbs load
                // smallThumb directly.
                if (item.isNone()) {
                    thumbnail.setImageResource(R.drawable.margin_mask_icon)
                } else if (item.isStoreThumb()) {
                    Glide.with(context)
                            .load(FirebaseStorage.getInstance().getReferenceFromUrl(item.smallThumb!!))
                            .apply(RequestOptions().placeholder(R.drawable.grid_placeholder_color).error(R.drawable.ic_image_broken_black))
                            .into(thumbnail)
                } else {
                    Glide.with(context)
                            .load(item.smallThumb)
                            .apply(RequestOptions().placeholder(R.drawable.grid_placeholder_color).error(R.drawable.ic_image_broken_black))
                            .into(thumbnail)
                }
            }
        }
    }
}
