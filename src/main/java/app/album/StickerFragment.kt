/*
 * Drives a two-level sticker picker: a horizontal strip of categories and a five-column grid of
 * the selected category's stickers, both fed by the loader of the host, which is cast to
 * AlbumPickerCallbacks. Categories are requested once the entry animation finishes, and choosing
 * one loads its sticker list from a local cache, or fetches the list first and then retries the
 * cache path. The fragment and the two adapters share the same categories and stickers list
 * objects, so every in-place change is followed by a notify call. Tapping a local sticker hands
 * its file path to the host, tapping an idle one downloads that file, and the button downloads the
 * whole selected category.
 */
package app.album

import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.config.AlbumPickerCallbacks
import app.ads.config.ResourceLoader
import app.binding.ActionListBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import judi.com.kottlinbase.model.DownloadItem
import judi.com.kottlinbase.model.ImgSticker
import judi.com.kottlinbase.model.ImgStickerCat
import task.LoadCallback
import util.DisplayUtils
import recycler.ItemClickSupport
import judi.com.kottlinbase.R

class StickerFragment : AnimatedFragment<ActionListBinding>() {

    /**
     * Handed as the same instance to CategoryAdapter, so it is cleared and refilled in place
     * rather than replaced; the click handler leaves exactly one entry selected.
     */
    private val categories = ArrayList<ImgStickerCat>()
    /**
     * Holds the selected category's stickers and is shared with StickerAdapter in the same way.
     */
    private val stickers = ArrayList<ImgSticker>()
    private var categoryAdapter: CategoryAdapter? = null
    private var stickerAdapter: StickerAdapter? = null
    /**
     * Set while a whole-category download runs; the button ignores taps until that download's
     * success or error callback clears it.
     */
    private var loading = false

    override fun initBinding(container: ViewGroup?, attachToRoot: Boolean) {
        setBinding(ActionListBinding.inflate(layoutInflater, container, false))
    }

    /**
     * The image asks the host to retry, and the button starts a category download only when none
     * is running.
     */
    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        getBinding().image.setOnClickListener { (fragmentHost as AlbumPickerCallbacks?)?.retry() }
        getBinding().button.setOnClickListener { if (!loading) downloadSelectedCategory() }
        setupCategoryList()
        setupStickerList()
    }

    override fun getContentView(): View = getBinding().progress

    /**
     * The first category load waits until the base class reports that the entry animation has
     * ended.
     */
    override fun onAnimationFinished() { loadCategories() }

    private fun setupCategoryList() {
        categoryAdapter = CategoryAdapter(requireContext(), categories)
        getBinding().list.adapter = categoryAdapter
        getBinding().list.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Positions outside the list, such as -1 for a detached row, are ignored.
        ItemClickSupport.addTo(getBinding().list).setOnItemClickListener { _, position, _ ->
            if (position < 0 || position >= categories.size) return@setOnItemClickListener
            // Resetting the text drops any percentage left from an earlier category download;
            // loadStickers shows the button again if any sticker still needs downloading.
            getBinding().button.visibility = View.GONE
            getBinding().button.text = getString(R.string.sticker_download)
            // Clears every previous selection and redraws only those rows, so that moving from row
            // 3 to row 0 refreshes rows 3 and 0 and leaves one selected category.
            for ((index, item) in categories.withIndex()) {
                if (item.isSelected) { item.isSelected = false; categoryAdapter?.notifyItemChanged(index) }
            }
            categories[position].isSelected = true
            categoryAdapter?.notifyItemChanged(position)
            loadStickers(categories[position])
        }
    }

    private fun setupStickerList() {
        stickerAdapter = StickerAdapter(requireContext(), stickers)
        getBinding().secondList.adapter = stickerAdapter
        getBinding().secondList.layoutManager = GridLayoutManager(requireContext(), 5)
        // Local stickers are used at once, idle ones switch to downloading and start a download,
        // and stickers already downloading get no new action.
        ItemClickSupport.addTo(getBinding().secondList).setOnItemClickListener { _, position, _ ->
            if (position < 0 || position >= stickers.size) return@setOnItemClickListener
            val sticker = stickers[position]
            val state = sticker.state()
            if (state == DownloadItem.STATE_LOCAL) useSticker(sticker, position, false)
            else if (state == DownloadItem.STATE_IDLE) { sticker.setProcess(DownloadItem.STATE_DOWNLOADING); downloadSticker(sticker) }
            // Redraws the tapped cell so a newly started download shows its spinner immediately.
            stickerAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * The list is read by runTask's load step, and onResult returns early if the fragment has been
     * detached by then.
     */
    private fun loadCategories() {
        if (fragmentHost == null || (fragmentHost as AlbumPickerCallbacks).loader == null) return
        runTask(object : LoadCallback {
            override fun load(): List<ImgStickerCat> = (fragmentHost as AlbumPickerCallbacks).loader.loadStickerCats()
            override fun onResult(result: Any) {
                if (!isAdded) return
                categories.clear()
                categories.addAll(result as List<ImgStickerCat>)
                if (categories.isNotEmpty()) {
                    // Restores the category last shown, which loadStickers saved under this key;
                    // with no saved name the last category is picked, and a saved name that
                    // matches no category leaves nothing selected and no stickers loaded.
                    val lastName = cache?.get("edt_sticker_cat")
                    if (lastName != null) {
                        for (cat in categories) {
                            if (cat.name == lastName) { cat.isSelected = true; getBinding().list.scrollToPosition(categories.indexOf(cat)); loadStickers(cat) }
                        }
                    } else { categories.last().isSelected = true; loadStickers(categories.last()) }
                }
                // A full refresh is needed because the whole list was replaced.
                categoryAdapter?.notifyDataSetChanged()
                getBinding().list.startLayoutAnimation()
            }
        })
    }

    /**
     * Takes one of two paths: a cached list is read by a background task, otherwise the items are
     * fetched and a successful fetch calls this method again, which then finds the cache. The
     * dialog shown here is dismissed on result or error.
     */
    private fun loadStickers(cat: ImgStickerCat) {
        if (fragmentHost == null || (fragmentHost as AlbumPickerCallbacks).loader == null) return
        showDialog()
        getBinding().button.visibility = View.GONE
        if ((fragmentHost as AlbumPickerCallbacks).loader.hasStickerCache(cat.name)) {
            runTask(object : LoadCallback {
                override fun load(): List<ImgSticker> = (fragmentHost as AlbumPickerCallbacks).loader.loadStickerList(cat)
                override fun onResult(result: Any) {
                    if (!isAdded) return
                    // The name is saved only after a successful load, so loadCategories reselects
                    // it next time.
                    cache?.put("edt_sticker_cat", cat.name)
                    dismissDialog()
                    stickers.clear()
                    stickers.addAll(result as List<ImgSticker>)
                    // Shows the button if at least one sticker is not local; with ten stickers of
                    // which nine are local it stays visible.
                    for (sticker in stickers) { if (sticker.process != DownloadItem.STATE_LOCAL) getBinding().button.visibility = View.VISIBLE }
                    stickerAdapter?.notifyDataSetChanged()
                    getBinding().secondList.startLayoutAnimation()
                }
            })
            return
        }
        (fragmentHost as AlbumPickerCallbacks).loader.fetchStickerItems(cat, object : ResourceLoader.Callback {
            override fun onProgress(name: String, progress: Int) { }
            // Work is posted to the UI thread and skipped if the fragment is no longer added.
            override fun onSuccess(name: String?) { activity?.runOnUiThread { if (isAdded) loadStickers(cat) } }
            override fun onError(name: String?, error: Exception) {
                activity?.runOnUiThread { if (isAdded) { dismissDialog(); if (error.message != null) Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show() } }
            }
        })
    }

    /**
     * Starts downloadStickerCat for the selected category and sets loading before the request goes
     * out.
     */
    private fun downloadSelectedCategory() {
        for (cat in categories) {
            if (cat.isSelected) {
                loading = true
                (fragmentHost as AlbumPickerCallbacks).loader.downloadStickerCat(cat, object : ResourceLoader.Callback {
                    // The button shows the percentage only while the named category is still
                    // selected, so progress 40 reads "40%", and switching category stops the
                    // updates.
                    override fun onProgress(name: String, progress: Int) { activity?.runOnUiThread { if (isAdded) for (item in categories) { if (item.isSelected && name == item.name) getBinding().button.text = "$progress%" } } }
                    // Reloading the category's stickers refreshes their states, and the button
                    // hides once all of them are local.
                    override fun onSuccess(name: String?) { loading = false; activity?.runOnUiThread { if (isAdded) { for (item in categories) { if (item.isSelected && name == item.name) loadStickers(item) } } } }
                    // The error is shown only if the failed category is still the selected one.
                    override fun onError(name: String?, error: Exception) { loading = false; activity?.runOnUiThread { if (isAdded) { for (item in categories) { if (item.isSelected && name == item.name) { if (error.message != null) Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show() } } } } }
                })
            }
        }
    }

    /**
     * Results are matched back by comparing each sticker's url with the callback name, so every
     * entry with that URL changes: success makes it local, and an error returns it to idle so it
     * can be tapped again. If the grid now shows another category, no entry matches.
     */
    private fun downloadSticker(sticker: ImgSticker) {
        if (fragmentHost == null || (fragmentHost as AlbumPickerCallbacks).loader == null) return
        (fragmentHost as AlbumPickerCallbacks).loader.downloadFileFromUrl(sticker.url, object : ResourceLoader.Callback {
            override fun onProgress(name: String, progress: Int) { }
            override fun onSuccess(name: String?) {
                for ((index, item) in stickers.withIndex()) { if (item.url == name) { item.setProcess(DownloadItem.STATE_LOCAL); stickerAdapter?.notifyItemChanged(index) } }
            }
            override fun onError(name: String?, error: Exception) {
                for ((index, item) in stickers.withIndex()) { if (item.url == name) { item.setProcess(DownloadItem.STATE_IDLE); stickerAdapter?.notifyItemChanged(index) } }
            }
        })
    }

    /**
     * Builds the local path from the last two URL path segments as folder and file, so segments
     * [stickers, animals, cat.png] map to stickerDir/animals/cat.png.
     */
    private fun useSticker(sticker: ImgSticker, position: Int, refresh: Boolean) {
        val uri = Uri.parse(sticker.url)
        val segments = uri.pathSegments
        val fileName = segments[segments.size - 1]
        val catName = segments[segments.size - 2]
        if (catName == null || catName.isEmpty() || fileName == null || fileName.isEmpty()) {
            Toast.makeText(requireContext(), R.string.sticker_invalid_resource, Toast.LENGTH_SHORT).show()
            return
        }
        val file = File((fragmentHost as AlbumPickerCallbacks).loader.stickerDir(), "$catName/$fileName")
        // Only an existing, non-empty file is passed to the host; a missing or empty file is
        // downloaded again instead.
        if (file.exists() && file.length() > 0) {
            (fragmentHost as AlbumPickerCallbacks?)?.onStickerPicked(file.path)
            return
        }
        downloadSticker(sticker)
    }

    /**
     * Binds each category's name, selection and optional thumbnail.
     */
    private class CategoryAdapter(context: Context, private val items: List<ImgStickerCat>) : BaseRecyclerAdapter<RecyclerView.ViewHolder>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
            CategoryViewHolder(inflater.inflate(R.layout.list_header_item, parent, false))
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { bindItem(holder as CategoryViewHolder, position) }
        override fun getItemCount(): Int = items.size
        fun bindItem(holder: CategoryViewHolder, position: Int) { holder.bindCategory(context, items[position]) }

        class CategoryViewHolder(itemView: View) : BaseViewHolder(itemView) {
            private val nameView = itemView.findViewById(R.id.text) as TextView
            private val thumbView = itemView.findViewById(R.id.image) as ImageView
            fun bindCategory(context: Context, cat: ImgStickerCat) {
                // The selection flag sets the thumbnail's selected drawable state, so the
                // highlight follows isSelected.
                thumbView.setSelected(cat.isSelected)
                nameView.text = cat.name
                // Categories without a thumbnail hide the image and show only their name.
                if (cat.thumb().isNullOrEmpty()) {
                    thumbView.visibility = View.GONE
                } else {
                    thumbView.visibility = View.VISIBLE
                    // The thumb string is a Cloud Storage URL, turned into a storage reference
                    // before Glide loads it.
                    Glide.with(context).load(FirebaseStorage.getInstance().getReferenceFromUrl(cat.thumb()!!)).apply(RequestOptions().placeholder(R.drawable.action_sticker).placeholder(R.drawable.action_grid_photo).error(R.drawable.action_sticker)).into(thumbView)
                }
            }
        }
    }

    private class StickerAdapter(context: Context, private val items: List<ImgSticker>) : BaseRecyclerAdapter<RecyclerView.ViewHolder>(context) {
        // screen width minus 56dp, shared between the five grid columns
        private val cellSize = (DisplayUtils.screenWidth(context) - DisplayUtils.dpToPx(context, 56)) / 5
        /**
         * Each holder receives the cellSize computed once when the adapter is built; on a 1080 px
         * screen at density 3, (1080 - 168) / 5 gives 182 px.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder =
            StickerViewHolder(inflater.inflate(R.layout.list_item_sticker, parent, false), cellSize)
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { bindItem(holder as StickerViewHolder, position) }
        override fun getItemCount(): Int = items.size
        fun bindItem(holder: StickerViewHolder, position: Int) { holder.bind(context, items[position]) }

        class StickerViewHolder(itemView: View, cellSize: Int) : BaseViewHolder(itemView) {
            private val thumbView = itemView.findViewById(R.id.sticker_thumb) as ImageView
            private val checkView = itemView.findViewById(R.id.check_mark) as ImageView
            private val progressView = itemView.findViewById<View>(R.id.progress)
            private val statusView = itemView.findViewById<View>(R.id.status)
            /**
             * Fixes each row's height to cellSize.
             */
            init { itemView.layoutParams.height = cellSize }
            fun bind(context: Context, sticker: ImgSticker) {
                // Pick-background entries show a download icon and hide every status view.
                if (sticker.isPickBg()) {
                    progressView.visibility = View.INVISIBLE
                    statusView.visibility = View.INVISIBLE
                    checkView.visibility = View.INVISIBLE
                    thumbView.setImageResource(R.drawable.action_download)
                } else {
                    // Thumbnails flagged as store thumbs go through a Firebase Storage reference,
                    // and all others are loaded by Glide directly.
                    if (sticker.isStoreThumb()) {
                        Glide.with(context).load(FirebaseStorage.getInstance().getReferenceFromUrl(sticker.thumb())).apply(RequestOptions().placeholder(R.drawable.action_grid_photo).error(R.drawable.action_sticker)).into(thumbView)
                    } else {
                        Glide.with(context).load(sticker.thumb()).apply(RequestOptions().placeholder(R.drawable.action_grid_photo).error(R.drawable.action_sticker)).into(thumbView)
                    }
                    // Recycled views keep their last state, so the check mark is hidden first and
                    // shown only for selected local stickers.
                    checkView.visibility = View.GONE
                    val state = sticker.state()
                    if (state == DownloadItem.STATE_LOCAL) {
                        if (sticker.isSelected) checkView.visibility = View.VISIBLE
                        statusView.visibility = View.GONE
                        progressView.visibility = View.GONE
                    } else if (state == DownloadItem.STATE_IDLE) {
                        statusView.visibility = View.VISIBLE
                        progressView.visibility = View.INVISIBLE
                    } else if (state == DownloadItem.STATE_DOWNLOADING) {
                        statusView.visibility = View.VISIBLE
                        progressView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
