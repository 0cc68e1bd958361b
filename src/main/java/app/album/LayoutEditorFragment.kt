/*
 * Shows a two-row picker: a horizontal list of layout categories on top and a horizontal list of
 * that category's layouts below, and reports the chosen layout to the host through
 * AlbumPickerCallbacks. After the enter animation finishes, categories come from the host's
 * loader. One is selected, either the one named in the cache or else the first. Its files are
 * downloaded if absent, then its layouts fill the second list. The fragment owns the cats and
 * layouts lists, which the two adapters read directly, so each change is made on those lists and
 * followed by a notify call.
 */
package app.album

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.ads.config.AlbumPickerCallbacks
import app.ads.config.ResourceLoader
import app.binding.PlaylistBinding
import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import task.LoadCallback
import recycler.ItemClickSupport
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.storage.FirebaseStorage
import com.xiaopo.flying.puzzle.SquarePuzzleView
import java.io.File
import judi.com.kottlinbase.model.DownloadItem
import judi.com.kottlinbase.model.Layout
import judi.com.kottlinbase.model.LayoutCat
import judi.com.kottlinbase.R

class LayoutEditorFragment : AnimatedFragment<PlaylistBinding>() {
    private var catAdapter: CatAdapter? = null
    private var layoutAdapter: LayoutAdapter? = null
    private val TAG = "LayoutEditor"
    /**
     * Shared with CatAdapter by reference. A click clears every selected entry before setting one,
     * while restoring from the cache can select each entry whose name matches.
     */
    private val cats = ArrayList<LayoutCat>()
    /**
     * Shared with LayoutAdapter by reference and replaced wholesale by loadLayouts. The click
     * handler finds rows here by index, and the shape download callbacks find them by url.
     */
    private val layouts = ArrayList<Layout>()

    private fun setupCatList() {
        val context = requireContext()
        val binding = binding!!
        catAdapter = CatAdapter(context, cats)
        binding.firstList.adapter = catAdapter
        binding.firstList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Clicks outside the list bounds are ignored. A valid click deselects every selected
        // category, selects the tapped one, scrolls toward position + 1 and starts
        // downloadCategory for it.
        ItemClickSupport.addTo(binding.firstList).setOnItemClickListener { _: RecyclerView?, position: Int, _: View? ->
            if (position >= 0 && position < cats.size) {
                for ((i, cat1) in cats.withIndex()) {
                    if (cat1.isSelected) {
                        cat1.isSelected = false
                        catAdapter?.notifyItemChanged(i)
                    }
                }
                cats[position].isSelected = true
                catAdapter?.notifyItemChanged(position)
                scrollToIndex(position, 1)
                downloadCategory(cats[position])
            }
        }
    }

    private fun setupLayoutList() {
        val context = requireContext()
        val binding = binding!!
        // With no host callback the adapter gets 1000 as maxCount; otherwise the host's maxCount
        // decides which rows show their cover.
        layoutAdapter = LayoutAdapter(context, layouts,
            if (hostCallback == null) 1000 else (hostCallback as AlbumPickerCallbacks?)!!.maxCount
        )
        binding.secondList.adapter = layoutAdapter
        binding.secondList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        ItemClickSupport.addTo(binding.secondList).setOnItemClickListener { _: RecyclerView?, i: Int, _: View? ->
            if (i < 0 || i >= layouts.size) {
                return@setOnItemClickListener
            }
            val layout = layouts[i]
            // Whether the tapped row was already selected is read before the loop clears every
            // selection, and it is passed on to handleLayoutClick.
            val selected = layout.isSelected
            for ((j, item) in layouts.withIndex()) {
                if (item.isSelected) {
                    item.isSelected = false
                    layoutAdapter?.notifyItemChanged(j)
                }
            }
            layout.isSelected = true
            // Shape rows need their file first. A local one is handled at once, an idle one is
            // marked downloading and fetched, and one already downloading is only selected. Other
            // types go straight to handleLayoutClick.
            if (layout.type == Layout.SHAPE) {
                val state = layout.state()
                if (state == DownloadItem.STATE_LOCAL) {
                    handleLayoutClick(layout, i, selected)
                } else if (state == DownloadItem.STATE_IDLE) {
                    layout.process = DownloadItem.STATE_DOWNLOADING
                    downloadLayout(layout)
                }
            } else {
                handleLayoutClick(layout, i, selected)
            }
            // Redraws the tapped row so its new selection and download state show.
            layoutAdapter?.notifyItemChanged(i)
        }
    }

    private fun loadCategories() {
        if (hostCallback == null || (hostCallback as AlbumPickerCallbacks?)!!.loader == null) return
        // runTask passes the list from loadItems to onResult. onResult checks isAdded so that a
        // result arriving after the fragment is detached touches no view.
        runTask(object : LoadCallback {
            override fun loadItems(): List<LayoutCat>? {
                return (hostCallback as AlbumPickerCallbacks?)!!.loader.loadLayoutCats()
            }

            override fun onResult(result: Any) {
                if (!isAdded) {
                    return
                }
                cats.clear()
                cats.addAll(result as List<LayoutCat>)
                // An empty result still notifies the adapter and runs the layout animation, but
                // selects and downloads nothing.
                if (!cats.isEmpty()) {
                    // The cache key holds the category name that loadLayouts stored last, so the
                    // previous choice is restored. Each category with that name is selected,
                    // scrolled to and downloaded; if none matches, nothing is selected.
                    val key = if (cache != null) cache!!["edt_layout_cat"] else null
                    Log.d(TAG, ": $key")
                    if (key != null) {
                        for (cat in cats) {
                            if (cat.name == key) {
                                cat.isSelected = true
                                val layoutManager = binding!!.firstList.layoutManager
                                layoutManager?.scrollToPosition(cats.indexOf(cat))
                                downloadCategory(cat)
                            }
                        }
                    } else {
                        Log.d(TAG, ": firs")
                        val firstCat = cats.first()
                        firstCat.isSelected = true
                        downloadCategory(cats.first())
                    }
                }
                catAdapter?.notifyDataSetChanged()
                binding!!.firstList.startLayoutAnimation()
            }
        })
    }

    /**
     * If the loader already has the category's files, its layouts load directly. Otherwise a
     * request made while this category is downloading is ignored. Failing that, process is set to
     * 1, a dialog is shown and the download starts.
     */
    private fun downloadCategory(cat: LayoutCat) {
        if (hostCallback == null || (hostCallback as AlbumPickerCallbacks?)!!.loader == null) return
        val loader = (hostCallback as AlbumPickerCallbacks?)!!.loader
        if (loader.hasLayoutFiles(cat.name)) {
            loadLayouts(cat)
            return
        }
        if (cat.process == DownloadItem.STATE_DOWNLOADING) {
            Log.d(TAG, ": Downloading")
            return
        }
        cat.process = 1
        showDialog()
        loader.downloadLayoutCat(cat, object : ResourceLoader.Callback {
            override fun onProgress(id: String, progress: Int) {
            }

            // Loader callbacks are moved to the UI thread and dropped if the activity is gone or
            // the fragment is no longer added. Categories are matched by the id the loader
            // reports.
            override fun onError(id: String?, exception: Exception) {
                val activity = activity
                if (activity != null) {
                    activity.runOnUiThread {
                        if (!isAdded) {
                            return@runOnUiThread
                        }
                        dismissDialog()
                        if (exception.message != null) {
                            Toast.makeText(requireContext(), exception.message, Toast.LENGTH_SHORT)
                                .show()
                        }
                        for (cat1 in cats) {
                            if (cat1.name == id) {
                                // Resetting to idle lets a later click start the download again,
                                // since downloadCategory returns early only while the state is
                                // downloading.
                                cat1.process = DownloadItem.STATE_IDLE
                                if (cat1.isSelected) {
                                    // On failure the layouts of cat are still loaded when that
                                    // category is selected, so the second list shows whatever the
                                    // loader returns for it.
                                    loadLayouts(cat)
                                }
                            }
                        }
                    }
                }
            }

            override fun onSuccess(id: String?) {
                val activity = activity
                if (activity != null) {
                    activity.runOnUiThread {
                        if (!isAdded) {
                            return@runOnUiThread
                        }
                        dismissDialog()
                        for (cat1 in cats) {
                            if (cat1.name == id) {
                                cat1.process = DownloadItem.STATE_LOCAL
                                // A selected category goes back through downloadCategory, so the
                                // loader's file check runs again before its layouts load; an
                                // unselected one is only marked local.
                                if (cat1.isSelected) {
                                    downloadCategory(cat)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Runs once the category's files are in place. onResult stores cat.name in the cache under the
     * same key loadCategories reads, dismisses the dialog, replaces layouts and scrolls the second
     * list back to its start.
     */
    private fun loadLayouts(cat: LayoutCat) {
        runTask(object : LoadCallback {

            override fun loadItems(): List<Layout>? {
                return (hostCallback as AlbumPickerCallbacks?)!!.loader.loadLayoutList(cat)
            }

            override fun onResult(result: Any) {
                if (!isAdded) {
                    return
                }
                if (cache != null) cache!!.put("edt_layout_cat", cat.name)
                dismissDialog()
                layouts.clear()
                layouts.addAll(result as List<Layout>)
                layoutAdapter?.notifyDataSetChanged()
                binding!!.secondList.scrollToPosition(0)
                binding!!.secondList.startLayoutAnimation()
            }
        })
    }

    private fun downloadLayout(layout: Layout) {
        if (hostCallback == null || (hostCallback as AlbumPickerCallbacks?)!!.loader == null) return
        val loader = (hostCallback as AlbumPickerCallbacks?)!!.loader
        // Rows are matched by url, so every layout with that url is updated. onError resets
        // matching rows to idle, which brings their download icon back on the next bind.
        loader.downloadShape(layout.url, object : ResourceLoader.Callback {
            override fun onProgress(id: String, progress: Int) {
            }

            override fun onError(url: String?, exception: Exception) {
                for ((i, item) in layouts.withIndex()) {
                    if (item.url == url) {
                        item.process = DownloadItem.STATE_IDLE
                        layoutAdapter?.notifyItemChanged(i)
                    }
                }
            }

            override fun onSuccess(url: String?) {
                // A result that arrives after the panel is closed is dropped.
                if (!isAdded) return
                for ((i, item) in layouts.withIndex()) {
                    if (item.url == url) {
                        item.process = DownloadItem.STATE_LOCAL
                        layoutAdapter?.notifyItemChanged(i)
                        // A matching row that is still selected once its file arrives is handled
                        // as a new pick, with result false.
                        if (item.isSelected) {
                            handleLayoutClick(item, i, false)
                        }
                    }
                }
            }
        })
    }

    /**
     * Non-shape layouts go to the host as they are. Shape layouts are passed on only when path is
     * set and names a non-empty file. An empty path shows an error toast, and a missing or
     * zero-length file starts downloadLayout again instead.
     */
    private fun handleLayoutClick(layout: Layout, i: Int, result: Boolean) {
        Log.d(TAG, ": onBgItemClick$layout/$i/$result")
        if (layout.type != Layout.SHAPE) {
            val callbacks = hostCallback as AlbumPickerCallbacks?
            if (callbacks != null) callbacks.onLayoutPicked(layout)
        } else {
            if (layout.path.isNullOrEmpty()) {
                Toast.makeText(requireContext(), R.string.txt_internal_error, Toast.LENGTH_SHORT).show()
                return
            }
            val file = File(layout.path!!)
            if (!file.exists() || file.length() <= 0) {
                Log.d(TAG, ": img not found reDownload")
                downloadLayout(layout)
                return
            }
            if (result) {
                val callbacks = hostCallback as AlbumPickerCallbacks?
                if (callbacks != null) callbacks.onLayoutPicked(layout)
            } else {
                val callbacks = hostCallback as AlbumPickerCallbacks?
                if (callbacks != null) callbacks.onLayoutPicked(layout)
            }
        }
    }

    /**
     * Scrolls the category list to index + indexOffset with the shared smoothScroller, and does
     * nothing if that target would fall past the last item. Example: with 5 categories, index 3
     * and offset 1, 3 < 4 holds, so it scrolls to 4; index 4 fails 4 < 4 and no scroll starts.
     */
    fun scrollToIndex(index: Int, indexOffset: Int) {
        val binding = binding!!
        if (binding.firstList.layoutManager is LinearLayoutManager
            && catAdapter != null && smoothScroller != null) {
            if (index < catAdapter!!.itemCount - indexOffset) {
                smoothScroller!!.setTargetPosition(index + indexOffset)
                val layoutManager = binding.firstList.layoutManager
                layoutManager?.startSmoothScroll(smoothScroller)
            }
        }
    }

    /**
     * Created in setupViews; scrollToIndex does nothing while it is null.
     */
    private var smoothScroller: RecyclerView.SmoothScroller? = null
    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        // Set before the lists are built, so category clicks can scroll.
        smoothScroller = EndSnapScroller(context)
        // Each label forwards its own view id to the host's onTabClick, and the back image calls
        // onBack. Nothing happens while there is no host.
        binding.firstImage.setOnClickListener {
            val callbacks = hostCallback as AlbumPickerCallbacks?
            if (callbacks != null) {
                callbacks.onBack()
            }
        }
        binding.secondLabel.setOnClickListener {
            val callbacks = hostCallback as AlbumPickerCallbacks?
            if (callbacks != null) {
                callbacks.onTabClick(binding.secondLabel.id)
            }
        }
        binding.fourthLabel.setOnClickListener {
            val callbacks = hostCallback as AlbumPickerCallbacks?
            if (callbacks != null) {
                callbacks.onTabClick(binding.fourthLabel.id)
            }
        }
        binding.firstLabel.setOnClickListener {
            val callbacks = hostCallback as AlbumPickerCallbacks?
            if (callbacks != null) {
                callbacks.onTabClick(binding.firstLabel.id)
            }
        }
        // Each tab label shows only when the host reports that tab. With no host the labels keep
        // the visibility set in their layout.
        if (hostCallback != null) {
            val btnPickerCallback = hostCallback as AlbumPickerCallbacks
            binding.secondLabel.visibility = if (btnPickerCallback.hasGroupTab()) View.VISIBLE else View.GONE
            binding.fourthLabel.visibility = if (btnPickerCallback.hasPhotoTab()) View.VISIBLE else View.GONE
            binding.firstLabel.visibility = if (btnPickerCallback.hasFrameTab()) View.VISIBLE else View.GONE
        }
        // Both lists are built here, but data only arrives after onAnimationFinished calls
        // loadCategories.
        setupCatList()
        setupLayoutList()
    }

    override fun getContentView(): View {
        return binding!!.loadingView
    }

    override fun onAnimationFinished() {
        // Categories load only once the enter animation has finished, not in setupViews.
        loadCategories()
    }

    override fun initBinding(container: ViewGroup?, attachToParent: Boolean) {
        // Always inflates without attaching; the attachToParent argument is not used.
        binding = PlaylistBinding.inflate(layoutInflater, container, false)
    }

    /**
     * Smooth scroller that scrollToIndex uses for the category list.
     */
    internal class EndSnapScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_END
        }

        // 70 ms per inch of scrolled distance
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Returns milliseconds per pixel. At 420 dpi that is about 0.167 ms, so a 1000-pixel
            // scroll takes roughly 167 ms.
            return 70f / displayMetrics.densityDpi
        }
    }

    /**
     * Binds each category's name and selection onto a single text view. It reads the fragment's
     * cats list directly, so it sees every change the fragment makes there.
     */
    private class CatAdapter(context: Context, private val cats: List<LayoutCat>) : BaseRecyclerAdapter<RecyclerView.ViewHolder>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatHolder {
            return CatHolder(inflater.inflate(R.layout.single_text_item, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindCat(holder as CatHolder, position)
        }

        private fun bindCat(holder: CatHolder, i: Int) {
            holder.bindCat(context, cats[i])
        }

        override fun getItemCount(): Int {
            return cats.size
        }

        private class CatHolder(itemView: View) : BaseViewHolder(itemView) {
            private val nameView: TextView = itemView.findViewById(R.id.name)
            fun bindCat(context: Context, cat: LayoutCat) {
                nameView.isSelected = cat.isSelected
                nameView.text = cat.name
            }
        }
    }

    /**
     * The row view depends on layout type. SHAPE rows use layout_holder through ThumbHolder, and
     * every other type uses the puzzle preview through ShapeHolder. Both get 0 as gridCount, and
     * maxCount is passed to each bind.
     */
    private class LayoutAdapter(context: Context, private val layouts: List<Layout>, private val maxCount: Int) : BaseRecyclerAdapter<RecyclerView.ViewHolder>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseLayoutHolder {
            if (viewType == Layout.SHAPE) {
                return ThumbHolder(inflater.inflate(
                        R.layout.layout_holder, parent, false), 0)
            }
            return ShapeHolder(inflater.inflate(
                    R.layout.shape_puzzle_holder, parent, false), 0)
        }

        override fun getItemViewType(position: Int): Int {
            // The view type is the layout's type value, which onCreateViewHolder compares against
            // Layout.SHAPE.
            return layouts[position].type
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindLayout(holder as BaseLayoutHolder, position)
        }

        private fun bindLayout(holder: BaseLayoutHolder, i: Int) {
            holder.bindItem(context, layouts[i], maxCount)
        }

        override fun getItemCount(): Int {
            return layouts.size
        }

        /**
         * Holds the cover view shared by both row kinds; each bindItem sets its visibility.
         */
        private abstract class BaseLayoutHolder(
            itemView: View,
            gridCount: Int
        ) : BaseViewHolder(itemView) {
            val coverView: View?

            init {
                coverView = itemView.findViewById(R.id.cover)
            }

            abstract fun bindItem(context: Context, layout: Layout, maxCount: Int)
        }

        private class ShapeHolder(itemView: View, gridCount: Int) : BaseLayoutHolder(itemView, gridCount) {
            private val selectedMask: View = itemView.findViewById(R.id.selected_mask)
            private val puzzleView: SquarePuzzleView = itemView.findViewById(R.id.puzzle)

            init {
                puzzleView.setTouchEnable(false)
            }

            /**
             * The puzzle preview has touch disabled in init, so it only displays
             * layout.puzzleLayout. A selected row shows the mask and hides the cover; otherwise
             * the cover hides once gridCount() reaches maxCount. Example: with maxCount 4 the
             * cover is hidden for a 4-grid layout and shown for a 3-grid one.
             */
            override fun bindItem(context: Context, layout: Layout, maxCount: Int) {
                puzzleView.setPuzzleLayout(layout.puzzleLayout)
                val selected = layout.isSelected
                if (selected) {
                    selectedMask.visibility = View.VISIBLE
                    coverView!!.visibility = View.GONE
                } else {
                    selectedMask.visibility = View.GONE
                    coverView!!.visibility = if (layout.gridCount() >= maxCount) View.GONE else View.VISIBLE
                }
            }
        }

        private class ThumbHolder(itemView: View, gridCount: Int) : BaseLayoutHolder(itemView, gridCount) {
            private val selectedMark: ImageView = itemView.findViewById(R.id.selected_mask)
            private val thumbView: ImageView = itemView.findViewById(R.id.thumb)
            private val downloadIcon: View = itemView.findViewById(R.id.download_button)
            private val progressIcon: View = itemView.findViewById(R.id.progressbar)

            override fun bindItem(context: Context, layout: Layout, maxCount: Int) {
                // Thumbs kept in Firebase Storage are loaded through a storage reference built
                // from the thumb url; others are loaded from thumb() directly. Both use the same
                // placeholder and error drawables.
                if (layout.isStoreThumb()) {
                    Glide.with(context).load(FirebaseStorage.getInstance().getReferenceFromUrl(layout.thumb())).apply(RequestOptions()
                            .placeholder(R.drawable.album_placeholder)
                            .error(R.drawable.album_error)
                    ).into(thumbView)
                } else {
                    Glide.with(context).load(layout.thumb()).apply(RequestOptions()
                            .placeholder(R.drawable.album_placeholder)
                            .error(R.drawable.album_error)
                    ).into(thumbView)
                }

                // The selection mark is reset first because holders are recycled, and only the
                // local, selected case turns it back on.
                selectedMark.visibility = View.GONE
                val state = layout.state()
                if (state == DownloadItem.STATE_LOCAL) {
                    if (layout.isSelected) {
                        selectedMark.visibility = View.VISIBLE
                        coverView!!.visibility = View.GONE
                    } else {
                        // The cover rule matches ShapeHolder: it is hidden when gridCount() is at
                        // least maxCount.
                        coverView!!.visibility = if (layout.gridCount() >= maxCount) View.GONE else View.VISIBLE
                    }
                    downloadIcon.visibility = View.GONE
                    progressIcon.visibility = View.GONE
                } else if (state == DownloadItem.STATE_IDLE) {
                    // When idle, the download icon appears only while the cover is hidden, so the
                    // two never show together. The progress bar is INVISIBLE and keeps its space.
                    progressIcon.visibility = View.INVISIBLE
                    coverView!!.visibility = if (layout.gridCount() >= maxCount) View.GONE else View.VISIBLE
                    downloadIcon.visibility = if (coverView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                } else if (state == DownloadItem.STATE_DOWNLOADING) {
                    // While downloading, both icons show and the cover is hidden. Any other state
                    // value leaves these views as the recycled holder last had them.
                    downloadIcon.visibility = View.VISIBLE
                    progressIcon.visibility = View.VISIBLE
                    coverView!!.visibility = View.GONE
                }
            }
        }
    }
}
