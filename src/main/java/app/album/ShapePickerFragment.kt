/*
 * Shows a horizontal list of shapes and reports the chosen shape's file path, or an empty string
 * for the none shape, through AlbumPickerCallbacks. Loading starts in onAnimationFinished. Shapes
 * already downloaded are read by runTask into the shapes list. Otherwise downloadShapes fetches
 * them first and loadShapes runs again on the UI thread. The fragment and ShapeAdapter hold the
 * same list, so refilling it in place and notifying the adapter is how rows update. Item clicks
 * move a single selection flag and notify only the rows that changed.
 */
package app.album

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
import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import app.binding.ListPanelBinding
import task.LoadCallback
import recycler.ItemClickSupport
import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import com.bumptech.glide.request.RequestOptions
import java.io.File
import judi.com.kottlinbase.model.Shape
import judi.com.kottlinbase.R

class ShapePickerFragment : AnimatedFragment<ListPanelBinding>(), ItemClickSupport.OnItemClickListener {
    /**
     * Shared by reference with ShapeAdapter and only mutated in place, never replaced, so the
     * adapter always sees the current contents.
     */
    private val shapes: MutableList<Shape> = ArrayList<Shape>()
    private var adapter: ShapeAdapter? = null
    /**
     * Keeps a second download from starting while one runs. Both download callbacks reset it, so a
     * failed download can be retried on the next loadShapes call.
     */
    private var loading = false

    // Shapes already on disk are read in the background; otherwise they are downloaded first and this runs again.
    private fun loadShapes() {
        // Without callbacks there is no resource loader, so nothing loads and no dialog is shown.
        if (null == callbacks) {
            return
        }
        showDialog()
        if ((callbacks as AlbumPickerCallbacks).getResourceLoader().hasDownloadedShapes()) {
            runTask(object : LoadCallback {
                override fun loadInBackground(): List<*> {
                    return (callbacks as AlbumPickerCallbacks).getResourceLoader().getShapes()
                }

                // The isAdded check drops results that arrive after the fragment has left its
                // activity, before binding or the dialog is touched.
                override fun onLoaded(result: Any) {
                    if (!isAdded) {
                        return
                    }
                    dismissDialog()
                    // Clearing before addAll replaces the contents rather than appending, so a
                    // repeated load does not duplicate shapes.
                    shapes.clear()
                    shapes.addAll(result as MutableList<Shape>)
                    binding!!.list.adapter?.notifyDataSetChanged()
                    binding!!.list.startLayoutAnimation()
                }
            })
        } else if (!loading) {
            loading = true
            (callbacks as AlbumPickerCallbacks).getResourceLoader().downloadShapes(object : ResourceLoader.Callback {
                override fun onProgress(id: String, progress: Int) {
                }

                // The retry is posted with runOnUiThread, and activity?. skips it when the
                // fragment has no activity. The second loadShapes call takes the disk-read branch
                // once hasDownloadedShapes reports the shapes as present.
                override fun onSuccess(filePath: String?) {
                    loading = false
                    activity?.runOnUiThread(Runnable {
                        if (isAdded) {
                            loadShapes()
                        }
                    })
                }

                // The error path dismisses the dialog and shows the exception's message as a
                // toast. loading is already false by then, so another attempt can start.
                override fun onError(filePath: String?, exception: Exception) {
                    loading = false
                    activity?.runOnUiThread(Runnable {
                        if (isAdded) {
                            dismissDialog()
                            Toast.makeText(requireContext(), exception.message, Toast.LENGTH_SHORT).show()
                        }
                    })
                }
            })
        }
    }

    private fun onCloseClick(view: View?) {
        (callbacks as AlbumPickerCallbacks?)?.closePanel()
    }

    /**
     * Out-of-range positions, including -1, are ignored. Tapping the selected shape only shows a
     * toast. Otherwise every selected item is cleared and redrawn, then the tapped row is marked.
     * For example, with item 1 selected and a tap on item 3, rows 1 and 3 are both notified.
     */
    override fun onItemClick(recyclerView: RecyclerView?, position: Int, v: View?) {
        if (position < 0 || position >= shapes.size) {
            return
        }
        val shape = shapes.get(position)
        if (null == callbacks) {
            return
        }
        if (shape.isSelected) {
            Toast.makeText(requireContext(), R.string.msg_already_selected, Toast.LENGTH_SHORT).show()
            return
        }
        for (i in shapes.indices) {
            val item = shapes.get(i)
            if (item.isSelected) {
                item.isSelected = false
                if (null != adapter) {
                    adapter!!.notifyItemChanged(i)
                }
            }
        }
        shape.isSelected = true

        // A none shape sends an empty path. Any other shape maps to File(shapesDir, shapeName) and
        // is sent only if that file exists and is non-empty. The selection mark moves either way.
        if (shape.isNone()) {
            (callbacks as AlbumPickerCallbacks?)?.onShapeSelected("")
        } else {
            val file = File((callbacks as AlbumPickerCallbacks).getResourceLoader().getShapesDir(), shape.shapeName())
            if (true == (file.exists()) && file.length() > 0) {
                (callbacks as AlbumPickerCallbacks?)?.onShapeSelected(file.path)
            }
        }
        if (null != adapter) {
            adapter!!.notifyItemChanged(position)
        }
    }

    public override fun initBinding(container: ViewGroup?, isChild: Boolean) {
        setBinding(ListPanelBinding.inflate(layoutInflater, container, false))
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        binding!!.image.setOnClickListener(View.OnClickListener { view -> this.onCloseClick(view) })
        // The adapter wraps the same shapes list, which is still empty until loadShapes fills it.
        this.adapter = ShapeAdapter(requireContext(), shapes)
        binding!!.list.setAdapter(this.adapter)
        binding!!.list.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // ItemClickSupport routes taps on list rows to onItemClick with the adapter position.
        ItemClickSupport.addTo(binding!!.list).setOnItemClickListener(this)
    }

    override fun getContentView(): View {
        // The progress view is handed to the base class as this panel's content view.
        return binding!!.progress
    }

    override fun onAnimationFinished() {
        // Loading waits until the panel's entry animation has finished, so the list fills after
        // the panel is shown.
        loadShapes()
    }

    private class ShapeAdapter(context: Context, private val list: MutableList<Shape>) : BaseRecyclerAdapter<RecyclerView.ViewHolder>(context) {
        fun bindItem(holder: ShapeViewHolder, position: Int) {
            holder.bind(context, list.get(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShapeViewHolder {
            // Rows use R.layout.row_style_type, which must contain the ivThumb and ivCheck views
            // that ShapeViewHolder looks up.
            return ShapeViewHolder(inflater.inflate(R.layout.row_style_type, parent, false)!!)
        }

        override fun onBindViewHolder(vHolder: RecyclerView.ViewHolder, position: Int) {
            bindItem((vHolder as ShapeViewHolder), position)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        class ShapeViewHolder(view: View) : BaseViewHolder(view) {
            private var thumbView: ImageView
            private var checkView: ImageView

            init {
                this.thumbView = view.findViewById<ImageView>(R.id.ivThumb)
                this.checkView = view.findViewById<ImageView>(R.id.ivCheck)
            }

            /**
             * The check mark follows isSelected on every bind, because recycled rows keep their
             * old visibility. The none shape uses a local drawable and returns before Glide. Store
             * thumbs resolve smallThumb as a Firebase Storage URL, and other thumbs load
             * smallThumb directly. Both paths show a placeholder while loading and an error
             * drawable on failure.
             */
            fun bind(context: Context, item: Shape) {
                if (item.isSelected) {
                    checkView.setVisibility(View.VISIBLE)
                } else {
                    checkView.setVisibility(View.GONE)
                }

                if (item.isNone()) {
                    thumbView.setImageResource(R.drawable.no_style)
                    return
                }
                if (item.isStoreThumb()) {
                    Glide.with(context).load(FirebaseStorage.getInstance().getReferenceFromUrl(item.smallThumb!!)).apply(
                        RequestOptions().placeholder(R.drawable.loading_drawable)
                            .error(R.drawable.no_image_drawable)
                    ).into(
                        thumbView
                    )
                } else {
                    Glide.with(context).load(item.smallThumb).apply(
                        RequestOptions().placeholder(R.drawable.loading_drawable)
                            .error(R.drawable.no_image_drawable)
                    ).into(
                        thumbView
                    )
                }
            }
        }
    }
}
