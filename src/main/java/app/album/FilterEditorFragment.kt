/*
 * Lets the user pick an image filter in two steps: a horizontal list of filter categories, then
 * the filters of the chosen category, plus a seek bar for filter strength. The host, cast to
 * AlbumPickerCallbacks, supplies the resource loader that lists and downloads categories and
 * filters, and it receives the chosen lut path and level. Categories load once the entry animation
 * finishes. A tapped category either has its filters loaded in the background or is downloaded
 * first and then selected again. A tapped filter is applied when its file is on disk and
 * downloaded otherwise, and each list is changed in place and then followed by a notify call.
 */
package app.album

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import app.ads.config.AlbumPickerCallbacks
import app.ads.config.ResourceLoader
import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import app.binding.VideoListBinding
import task.LoadCallback
import recycler.ItemClickSupport

import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage

import com.bumptech.glide.request.RequestOptions

import java.io.File

import judi.com.kottlinbase.model.DownloadItem
import judi.com.kottlinbase.model.Filter
import judi.com.kottlinbase.model.FilterCat
import judi.com.kottlinbase.R

class FilterEditorFragment : AnimatedFragment<VideoListBinding>(), SeekBar.OnSeekBarChangeListener {
    private val TAG = "BgEditor"
    /**
     * Backing list for the category adapter; the adapter keeps this same list object, so it is
     * cleared and refilled in place and never replaced.
     */
    private val categories: MutableList<FilterCat> = ArrayList<FilterCat>()
    /**
     * Backing list for the filter adapter, shared in the same way; it holds only the filters of
     * the most recently opened category.
     */
    private val filters: MutableList<Filter> = ArrayList<Filter>()
    private var categoryAdapter: CategoryAdapter? = null
    private var filterAdapter: FilterAdapter? = null

    /**
     * Created in setupViews; until then scrollToCenter does nothing.
     */
    private var smoothScroller: RecyclerView.SmoothScroller? = null

    /**
     * Builds the horizontal category strip. The bounds check drops clicks that report a position
     * outside the current list, such as RecyclerView.NO_POSITION (-1).
     */
    private fun setupCategoryList() {
        categoryAdapter = CategoryAdapter(requireContext(), categories)
        binding!!.recyclerviewCat.setAdapter(categoryAdapter)
        binding!!.recyclerviewCat.setLayoutManager(LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false))

        ItemClickSupport.attachTo(binding!!.recyclerviewCat).setOnItemClickListener({ parent, position, v ->
            if (position >= 0 && position < categories.size) {
                selectCategory(categories[position])
            }
        })
    }

    /**
     * Builds the horizontal filter strip. A tap makes the tapped filter the only selected one by
     * clearing every other selected item and refreshing its row. Then it branches on the download
     * state: a local filter is applied, an idle one is marked as downloading and fetched, and any
     * other state only changes the selection.
     */
    private fun setupFilterList() {
        filterAdapter = FilterAdapter(requireContext(), filters)
        binding!!.firstList.setAdapter(filterAdapter)
        binding!!.firstList.setLayoutManager(LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false))

        ItemClickSupport.attachTo(binding!!.firstList).setOnItemClickListener({ parent, position, v ->
            if (position < 0 || position >= filters.size) return@setOnItemClickListener
            val filter: Filter = filters[position]
            val isSelectOld = filter.isSelected
            var index = 0
            for (item in filters) {
                if (item.isSelected) {
                    item.isSelected = false
                    filterAdapter?.notifyItemChanged(index)
                }
                index++
            }
            filter.isSelected = true
            val filterState = filter.state()

            when (filterState) {
                DownloadItem.STATE_LOCAL -> {
                    applyFilter(filter, position, isSelectOld)
                }
                DownloadItem.STATE_IDLE -> {
                    filter.process = DownloadItem.STATE_DOWNLOADING
                    downloadFilter(filter)
                }
            }
            filterAdapter?.notifyItemChanged(position)
        })
    }

    /**
     * Fetches the category list through runTask and fills the strip in onResult. The early returns
     * skip the call when there is no host or no loader yet.
     */
    private fun loadCategories() {
        if (host == null) return
        if ((host as AlbumPickerCallbacks).resourceLoader() == null) return
        runTask(object : LoadCallback {
            override fun load(): List<FilterCat> {
                return (host as AlbumPickerCallbacks).resourceLoader().filterCategories()
            }

            override fun onResult(result: Any) {
                // Results that arrive after the fragment stops being visible are dropped, so the
                // binding is not touched.
                if (!isVisible) return
                categories.clear()
                categories.addAll(result as List<FilterCat>)
                categoryAdapter?.notifyDataSetChanged()
                binding!!.recyclerviewCat.startLayoutAnimation()
            }
        })
    }

    /**
     * Opens a category. If its filter files already exist, the filters load in the background and
     * the view switches to the filter strip. Otherwise the category download starts, and its
     * success handler calls this method again, which then takes the first branch.
     */
    private fun selectCategory(category: FilterCat) {
        if (host == null) return
        if ((host as AlbumPickerCallbacks).resourceLoader() == null) return
        if ((host as AlbumPickerCallbacks).resourceLoader().hasFilterFiles(category.name)) {
            runTask(object : LoadCallback {
                override fun load(): List<Filter> {
                    return (host as AlbumPickerCallbacks).resourceLoader().filtersOf(category)
                }

                override fun onResult(result: Any) {
                    if (!isVisible) return
                    filters.clear()
                    filters.addAll(result as List<Filter>)
                    // Marks as selected every filter whose URL ends with the last path segment of
                    // the host's current lut. For example, a lut of ".../warm/a1.png" gives
                    // "a1.png", and each filter URL ending in "a1.png" is marked. The match is
                    // case-sensitive.
                    val adjust = (host as AlbumPickerCallbacks?)?.currentAdjust()
                    if (adjust != null && adjust.lut.length > 0) {
                        val uri = Uri.parse(adjust.lut)
                        val last = uri.lastPathSegment!!
                        for (filter in filters) {
                            filter.isSelected = filter.url.endsWith(last, false)
                        }
                    }
                    // Swaps the category strip for the option container; hasCustomAnimation
                    // reverses this swap.
                    transitionOut(binding!!.recyclerviewCat, binding!!.containerOption)
                    filterAdapter?.notifyDataSetChanged()
                    binding!!.firstList.startLayoutAnimation()
                }
            })
            return
        }

        val state = category.state()

        // A second tap during a download is ignored, so the loader never gets two requests for one
        // category.
        if (state == DownloadItem.STATE_DOWNLOADING) {
            Log.d(TAG, ": Downloading")
            return
        }
        category.process = 5
        // Refreshes only the tapped row, found by indexOf, so its state shows the change before
        // the first progress callback arrives.
        categoryAdapter?.notifyItemChanged(categories.indexOf(category))
        (host as AlbumPickerCallbacks).resourceLoader().downloadCategory(category, object : ResourceLoader.Callback {
            override fun onSuccess(cate: String?) {
                val mActivity: Activity? = activity
                if (mActivity != null) {

                    // Loader callbacks may arrive off the main thread, so list and adapter changes
                    // are posted to the UI thread and dropped once isVisible reports the fragment
                    // unusable.
                    mActivity.runOnUiThread(Runnable {
                        if (!isVisible) {
                            return@Runnable
                        }
                        var index = 0
                        // Matches by name rather than by the captured category object, so every
                        // row whose name equals the reported one is updated.
                        for (cat in categories) {
                            if (cat.name == cate) {
                                cat.process = DownloadItem.STATE_LOCAL
                                categoryAdapter?.notifyItemChanged(index)
                            }
                            index++
                        }
                        // Calls back with the original category; now that its files exist, the
                        // method loads the filters instead of downloading again.
                        selectCategory(category)
                    })
                }
            }

            // Copies the loader's progress value into each matching category, and the row binder
            // prints it while the state is downloading.
            override fun onProgress(cate: String, process: Int) {
                val mActivity: Activity? = activity
                if (mActivity != null) {

                    mActivity.runOnUiThread(Runnable {
                        if (!isVisible) {
                            return@Runnable
                        }
                        var index = 0
                        for (cat in categories) {
                            if (cat.name == cate) {
                                cat.process = process
                                categoryAdapter?.notifyItemChanged(index)
                            }
                            index++
                        }
                    })
                }
            }

            // On failure the matching categories go back to idle, so a later tap starts a new
            // download.
            override fun onError(cate: String?, e: Exception) {
                val mActivity: Activity? = activity
                if (mActivity != null) {

                    mActivity.runOnUiThread(Runnable {
                        if (!isVisible) {
                            return@Runnable
                        }
                        var index = 0
                        for (cat in categories) {
                            if (cat.name == cate) {
                                cat.process = DownloadItem.STATE_IDLE
                                categoryAdapter?.notifyItemChanged(index)
                            }
                            index++
                        }
                    })
                }
            }
        })
    }

    /**
     * Applies one filter. The "none" filter disables the strength controls and clears the lut
     * through applyLut(null). Any other filter is resolved from its URL to a file under the
     * loader's filter directory, using the last two path segments. For example,
     * ".../luts/warm/a1.png" becomes filterDir/warm/a1.png.
     */
    private fun applyFilter(filter: Filter, position: Int, checkOld: Boolean) {
        Log.d(TAG, ": onItemClick" + filter + "/" + position + "/" + checkOld)
        if (!isVisible) return
        if (filter.isNone) {
            binding!!.seekBar.isEnabled = false
            binding!!.firstLabel.isEnabled = false
            (host as AlbumPickerCallbacks?)?.applyLut(null)
        } else {
            binding!!.seekBar.isEnabled = true
            binding!!.firstLabel.isEnabled = true

            val uri = Uri.parse(filter.url)
            val paths = uri.pathSegments
            val imgName = paths[paths.size - 1]
            val imgFolder = paths[paths.size - 2]
            // Either segment being empty means no file path can be built, so a short message is
            // shown instead.
            if (imgFolder == null || imgFolder.isEmpty() || imgName == null || imgName.isEmpty()) {
                Toast.makeText(requireContext(), 2131820746, Toast.LENGTH_SHORT).show()
                return
            }
            val rootDir = (host as AlbumPickerCallbacks).resourceLoader().filterDir()
            val lutPath = imgFolder + "/" + imgName
            val file = File(rootDir, lutPath)
            // A zero-length file counts as missing, so an interrupted download is fetched again
            // instead of being passed to the host.
            if (!file.exists() || file.length() <= 0) {
                // redownload filter
                Log.d(TAG, ": img not found reDownload")
                downloadFilter(filter)
            } else {
                // The scroll uses padding 1, so the item after the chosen one is the scroll target
                // and the next filter stays in view.
                scrollToCenter(position, 1)
                (host as AlbumPickerCallbacks?)?.applyLut(file.path)
            }
        }
    }

    /**
     * Starts a download for one filter URL. On success, every filter with that URL becomes local,
     * and a filter that is still selected is applied at once. On error, matching filters return to
     * idle so they can be tapped again.
     */
    private fun downloadFilter(filter: Filter) {
        if (host == null) return
        if ((host as AlbumPickerCallbacks).resourceLoader() == null) return
        (host as AlbumPickerCallbacks).resourceLoader().downloadFilter(filter.url, object : ResourceLoader.Callback {
            // Unlike the category callbacks this runs on whatever thread the loader uses and
            // touches the adapter directly, with no isVisible check.
            override fun onSuccess(url: String?) {
                var index = 0
                for (o in filters) {
                    if (o.url == url) {
                        o.process = DownloadItem.STATE_LOCAL
                        filterAdapter?.notifyItemChanged(index)
                        if (o.isSelected) {
                            // Uses the current index within the filters list, which is the
                            // position that applyFilter later scrolls to.
                            applyFilter(o, index, false)
                        }
                    }
                    index++
                }
            }

            override fun onProgress(url: String, process: Int) {
            }

            override fun onError(url: String?, e: Exception) {
                var index = 0
                for (o in filters) {
                    if (o.url == url) {
                        o.process = DownloadItem.STATE_IDLE
                        filterAdapter?.notifyItemChanged(index)
                    }
                    index++
                }
            }
        })
    }

    /**
     * Smooth-scrolls the filter strip to position plus padding. With 10 items and padding 1,
     * position 3 targets item 4, while position 9 fails 9 < 9 and does not scroll. This bound
     * keeps the target inside the adapter.
     */
    fun scrollToCenter(position: Int, padding: Int) {
        if (binding!!.firstList.getLayoutManager() !is LinearLayoutManager) return
        val adapter = filterAdapter
        val scroller = smoothScroller
        if (adapter != null && scroller != null) {
            if ((position < adapter.itemCount - padding)) {
                scroller.targetPosition = position + padding
                binding!!.firstList.getLayoutManager()?.startSmoothScroll(smoothScroller)
            }
        }
    }

    /**
     * Only updates the number beside the seek bar; the host is not told about the level while
     * dragging.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        binding!!.firstLabel.setText(binding!!.seekBar.progress.toString())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * The level goes to the host once, when the drag ends, rather than on every progress step.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        (host as AlbumPickerCallbacks?)?.applyLutLevel(binding!!.seekBar.progress)
    }

    /**
     * Always inflates with attachToParent false and ignores the passed flag.
     */
    override fun initBinding(container: ViewGroup?, attachToParent: Boolean) {
        setBinding(VideoListBinding.inflate(layoutInflater, container, false))
    }

    /**
     * Wires the close button and both lists, and starts the seek bar and label from the host's
     * current adjustment when one exists. The listener is set after setProgress, so that initial
     * value does not reach onProgressChanged.
     */
    override fun setupViews(view: View, state: Bundle?) {
        binding!!.firstImage.setOnClickListener({
            (host as AlbumPickerCallbacks?)?.closeEditor()
        })
        setupCategoryList()
        setupFilterList()
        val adjust = (host as AlbumPickerCallbacks?)?.currentAdjust()
        if (adjust != null) {
            binding!!.firstLabel.setText(adjust.lutLevel.toString())
            binding!!.seekBar.setProgress(adjust.lutLevel)
        }
        binding!!.seekBar.setOnSeekBarChangeListener(this)
        smoothScroller = EndSnapScroller(context)
    }

    /**
     * When the filter options are showing, this brings the category strip back and returns true,
     * so the base class skips its own animation; otherwise the base class decides.
     */
    override fun hasCustomAnimation(): Boolean {
        if (binding!!.containerOption.getVisibility() == View.VISIBLE) {
            transitionIn(binding!!.recyclerviewCat, binding!!.containerOption)
            return true
        }
        return super.hasCustomAnimation()
    }

    override fun getContentView(): View = binding!!.loadingView

    /**
     * Categories load only after the entry animation ends.
     */
    override fun onAnimationFinished() {
        loadCategories()
    }

    /**
     * Adapter for the filter strip. It reads the fragment's filters list directly, so its count
     * follows that list.
     */
    private class FilterAdapter(context: Context, private val items: List<Filter>) : BaseRecyclerAdapter<RecyclerView.ViewHolder>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            val view = getInflater().inflate(2131427432, parent, false)
            return FilterViewHolder(view)
        }

        fun onBindFilter(holder: FilterViewHolder, position: Int) {
            holder.bind(getContext(), items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            onBindFilter(holder as FilterViewHolder, position)
        }

        class FilterViewHolder(itemView: View) : BaseViewHolder(itemView) {
            private val thumbView: ImageView
            private val selectedMark: ImageView
            private val downloadingOverlay: View
            private val processMark: View

            init {
                thumbView = itemView.findViewById(R.id.imageView)
                selectedMark = itemView.findViewById(R.id.iconCheck)
                downloadingOverlay = itemView.findViewById(R.id.loadingAnim)
                processMark = itemView.findViewById(R.id.loadingIcon)
            }

            /**
             * A "none" filter shows a fixed image with all markers hidden and skips the rest.
             * Other filters load their thumbnail through Glide, using a Firebase Storage reference
             * when isStoreThumb is set and the plain thumb value otherwise. The check mark appears
             * only for a selected filter that is also local, so a selected filter that is still
             * downloading shows no check.
             */
            fun bind(context: Context, filter: Filter) {
                if (filter.isNone) {
                    downloadingOverlay.setVisibility(View.INVISIBLE)
                    processMark.setVisibility(View.INVISIBLE)
                    selectedMark.setVisibility(View.INVISIBLE)
                    thumbView.setImageResource(2131165470)
                    return
                }
                if (filter.isStoreThumb) {
                    Glide.with(context)
                            .load(FirebaseStorage.getInstance().getReferenceFromUrl(filter.thumb()))
                            .apply(RequestOptions().centerCrop().placeholder(2131165448).error(2131165469))
                            .into(thumbView)
                } else {
                    Glide.with(context)
                            .load(filter.thumb())
                            .apply(RequestOptions().centerCrop().placeholder(2131165448).error(2131165469))
                            .into(thumbView)
                }

                // Reset first because holders are recycled, so a check mark from an earlier item
                // cannot carry over.
                selectedMark.setVisibility(View.GONE)
                val state = filter.state()
                if (state == DownloadItem.STATE_LOCAL) {
                    if (filter.isSelected) selectedMark.setVisibility(View.VISIBLE)
                    processMark.setVisibility(View.GONE)
                    downloadingOverlay.setVisibility(View.GONE)
                } else if (state == DownloadItem.STATE_IDLE) {
                    processMark.setVisibility(View.VISIBLE)
                    downloadingOverlay.setVisibility(View.INVISIBLE)
                } else if (state == DownloadItem.STATE_DOWNLOADING) {
                    processMark.setVisibility(View.VISIBLE)
                    downloadingOverlay.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Adapter for the category strip, backed by the fragment's categories list in the same way.
     */
    private class CategoryAdapter(context: Context, private val items: List<FilterCat>) : BaseRecyclerAdapter<RecyclerView.ViewHolder>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val view = getInflater().inflate(2131427433, parent, false)
            return CategoryViewHolder(view)
        }

        fun onBindCategory(holder: CategoryViewHolder, position: Int) {
            holder.bind(getContext(), items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            onBindCategory(holder as CategoryViewHolder, position)
        }

        class CategoryViewHolder(itemView: View) : BaseViewHolder(itemView) {
            private val nameView: TextView
            private val thumbView: ImageView
            private val downloadingOverlay: View
            private val processText: TextView

            init {
                nameView = itemView.findViewById(R.id.textView)
                thumbView = itemView.findViewById(2131231053)
                downloadingOverlay = itemView.findViewById(2131231058)
                processText = itemView.findViewById(R.id.loadingText)
            }

            /**
             * Maps the download state to the row: local hides both the overlay and the progress
             * text, idle shows the overlay, and downloading shows cat.process as text. The
             * thumbnail is hidden when thumb() is null or empty. Otherwise it loads through Glide,
             * either from a Firebase Storage reference or directly.
             */
            fun bind(context: Context, cat: FilterCat) {
                val status = cat.state()
                if (status == DownloadItem.STATE_LOCAL) {
                    downloadingOverlay.setVisibility(View.GONE)
                    processText.setVisibility(View.GONE)
                    processText.setText("")
                } else if (status == DownloadItem.STATE_IDLE) {
                    downloadingOverlay.setVisibility(View.VISIBLE)
                    processText.setVisibility(View.GONE)
                    processText.setText("")
                } else if (status == DownloadItem.STATE_DOWNLOADING) {
                    downloadingOverlay.setVisibility(View.GONE)
                    processText.setVisibility(View.VISIBLE)
                    processText.setText(cat.process.toString())
                }

                nameView.setText(cat.name)
                val url = cat.thumb()
                if (url == null || url.isEmpty()) {
                    thumbView.setVisibility(View.GONE)
                } else {
                    thumbView.setVisibility(View.VISIBLE)
                    if (cat.isStoreThumb) {
                        Glide.with(context)
                                .load(FirebaseStorage.getInstance().getReferenceFromUrl(cat.thumb()!!))
                                .apply(RequestOptions().centerCrop().placeholder(2131165448).error(2131165469))
                                .into(thumbView)
                    } else {
                        Glide.with(context)
                                .load(cat.thumb()!!)
                                .apply(RequestOptions().centerCrop().placeholder(2131165448).error(2131165469))
                                .into(thumbView)
                    }

                }

            }
        }
    }

    /**
     * Smooth scroller used by scrollToCenter; it is created once and reused for each scroll.
     */
    private class EndSnapScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_END
        }
        /**
         * Milliseconds per pixel. At 420 dpi this gives 70 / 420 ≈ 0.167 ms, so a 600 px scroll
         * takes about 100 ms; raising the constant slows the scroll.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 70f / displayMetrics.densityDpi
        }
    }
}
