/*
 * Runs a background picker for an editor host. A horizontal category list feeds a second list of
 * backgrounds. A tapped category is loaded from the host's ResourceLoader cache, or downloaded
 * first and then loaded. The blur category is built from the host's blur paths instead. Tapping a
 * background applies it through AlbumPickerCallbacks. A second tap on an already selected local or
 * blur item opens a blur level panel, whose seekbar reports its level on release. catList and
 * bgList are shared by reference with the two adapters, and their isSelected and process fields
 * drive both selection and download display. setupViews creates the adapters, and
 * onAnimationFinished later fills them.
 */
package app.album

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import app.ads.config.AlbumPickerCallbacks
import app.ads.config.ResourceLoader
import app.binding.BackgroundPickerBinding
import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import com.bumptech.glide.request.RequestOptions
import judi.com.kottlinbase.model.Bg
import judi.com.kottlinbase.model.BgCat
import judi.com.kottlinbase.model.DownloadItem
import judi.com.kottlinbase.model.GraColor
import judi.com.kottlinbase.ui.view.ColorListView
import util.DisplayUtils
import recycler.ItemClickSupport
import task.LoadCallback
import jp.wasabeef.glide.transformations.BlurTransformation
import java.io.File
import judi.com.kottlinbase.R

/**
 * Implements SeekBar.OnSeekBarChangeListener so the blur level seekbar reports to this fragment
 * directly; of the three callbacks, only onStopTrackingTouch does anything.
 */
class BgEditorFragment : AnimatedFragment<BackgroundPickerBinding>(), SeekBar.OnSeekBarChangeListener {

    /**
     * Shared by reference with CatAdapter, so it is always cleared and refilled in place rather
     * than reassigned; after a tap, at most one entry has isSelected set.
     */
    private val catList: MutableList<BgCat> = ArrayList<BgCat>()
    /**
     * Holds whichever background set was loaded last, either a category's backgrounds or the
     * generated blur items; it is shared by reference with BgAdapter in the same way as catList.
     */
    private val bgList: MutableList<Bg> = ArrayList<Bg>()
    /**
     * Stays null until setupBgRecycler runs, which is why every notify call checks it first.
     */
    private var bgAdapter: BgAdapter? = null
    private var catAdapter: CatAdapter? = null
    private val TAG: String = "BgEditor"

    /**
     * The attachToRoot argument is not used; the layout is always inflated without attaching to
     * parent.
     */
    override fun initBinding(parent: ViewGroup?, attachToRoot: Boolean) {
        binding = BackgroundPickerBinding.inflate(layoutInflater, parent, false)
    }

    /**
     * Wires the buttons, the seekbar and the color list, then creates both adapters; no data is
     * loaded here, that waits for onAnimationFinished.
     */
    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        binding!!.backButton.setOnClickListener(View.OnClickListener { this.onCancelClick(it) })
        binding!!.flipHorizontalText.setOnClickListener(View.OnClickListener { this.onFlipHorizontalClick(it) })
        binding!!.flipVerticalText.setOnClickListener(View.OnClickListener { this.onFlipVerticalClick(it) })
        binding!!.rotateText.setOnClickListener(View.OnClickListener { this.onRotateClick(it) })
        // With no host, the three transform buttons keep whatever visibility the layout gives
        // them.
        if (getEditorHost() != null) {
            binding!!.flipVerticalText.setVisibility(if ((getEditorHost() as AlbumPickerCallbacks).isFlipVerticalAvailable()) View.VISIBLE else View.GONE)
            binding!!.rotateText.setVisibility(if ((getEditorHost() as AlbumPickerCallbacks).isRotateAvailable()) View.VISIBLE else View.GONE)
            binding!!.flipHorizontalText.setVisibility(if ((getEditorHost() as AlbumPickerCallbacks).isFlipHorizontalAvailable()) View.VISIBLE else View.GONE)
        }

        binding!!.seekBar.setOnSeekBarChangeListener(this)

        setupColorListener()
        setupCatRecycler()
        setupBgRecycler()
    }

    // Back handling: closes the blur level panel first, then returns from the backgrounds to the categories.
    override fun hasCustomAnimation(): Boolean {
        // The panel is closed with transitionIn, the reverse of the transitionOut that opened it,
        // bringing the background list back; returning true tells the caller the back press was
        // consumed.
        if (isBlurLevelVisible()) {
            transitionIn(binding!!.recyclerviewBg, binding!!.containerBlurLevel)
            return true
        }
        if (isBgListVisible()) {
            slideToCategoryList()
            return true
        }
        return super.hasCustomAnimation()
    }

    override fun getContentView(): View? {
        return null
    }

    /**
     * The two slide helpers mirror each other: each passes the list being left first and the list
     * being shown second, so the two lists are swapped in place.
     */
    private fun slideToCategoryList() {
        transitionOut(binding!!.recyclerviewBg, binding!!.recyclerviewCat)
    }

    private fun slideToBackgroundList() {
        transitionOut(binding!!.recyclerviewCat, binding!!.recyclerviewBg)
    }

    /**
     * This visibility check and the one below are the only state the back handling uses to decide
     * which level the user is on.
     */
    private fun isBgListVisible(): Boolean {
        return binding!!.recyclerviewBg.getVisibility() == View.VISIBLE
    }

    private fun isBlurLevelVisible(): Boolean {
        return binding!!.containerBlurLevel.getVisibility() == View.VISIBLE
    }

    /**
     * Picking a color routes through applyColor, which also drops any background selection, so a
     * color and a background are never both marked in the lists.
     */
    private fun setupColorListener() {
        binding!!.colorListView.setListener(object : ColorListView.ColorSelectListener {
            override fun onColorSelected(color: GraColor) {
                applyColor(color)
            }
        })
    }

    /**
     * Both loads start only after the entry animation ends; they run as separate tasks, so either
     * list may fill first.
     */
    override fun onAnimationFinished() {
        loadColors()
        loadCategories()
    }

    /**
     * Clicks come through ItemClickSupport with the adapter position rather than through listeners
     * set inside the view holder.
     */
    private fun setupCatRecycler() {
        catAdapter = CatAdapter(requireContext(), catList)
        binding!!.recyclerviewCat.setAdapter(catAdapter)
        binding!!.recyclerviewCat.setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false))
        ItemClickSupport.attach(binding!!.recyclerviewCat).setOnItemClickListener { recyclerView, position, v -> this.onCatItemSelected(recyclerView, position, v) }
    }

    private fun setupBgRecycler() {
        bgAdapter = BgAdapter(requireContext(), bgList)
        binding!!.recyclerviewBg.setAdapter(bgAdapter)
        binding!!.recyclerviewBg.setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false))
        ItemClickSupport.attach(binding!!.recyclerviewBg).setOnItemClickListener { recyclerView, position, v -> this.onBgItemSelected(recyclerView, position, v) }
    }

    /**
     * Positions outside the list, such as -1, are ignored. Otherwise every selected category is
     * cleared, with only its own row rebound, and then the tapped one is selected. For example, if
     * row 2 was selected and row 4 is tapped, rows 2 and 4 are rebound. The blur category loads
     * generated items, and any other category goes through loadCategory.
     */
    private fun onCatItemSelected(recyclerView: RecyclerView, position: Int, view: View) {
        if (position >= 0 && position < catList.size) {
            // The counter runs alongside the for-each loop, so i always equals the index of item
            // for notifyItemChanged.
            var i = 0
            for (item in catList) {
                if (item.isSelected) {
                    item.isSelected = false
                    if (catAdapter != null) {
                        catAdapter!!.notifyItemChanged(i)
                    }
                }
                i++
            }

            catList.get(position).isSelected = true
            if (catAdapter != null) {
                catAdapter!!.notifyItemChanged(position)
            }
            if (catList.get(position).isBlurCat()) {
                loadBlurBackgrounds()
            } else {
                loadCategory(catList.get(position))
            }
        }
    }

    /**
     * The item's old isSelected value is read before the clearing loop resets it, so it records
     * whether this is a repeat tap. For example, tapping row 3 twice gives false and then true,
     * and true is what opens the blur level panel in onBgItemClick.
     */
    private fun onBgItemSelected(recyclerView: RecyclerView, position: Int, view: View) {
        if (position < 0 || position >= bgList.size) {
            return
        }
        val bg: Bg = bgList.get(position)
        val isSelected: Boolean = bg.isSelected

        var i = 0
        for (item in bgList) {
            if (item.isSelected) {
                item.isSelected = false
                if (bgAdapter != null) {
                    bgAdapter!!.notifyItemChanged(i)
                }
            }
            i++
        }

        bg.isSelected = true
        // A local item is applied at once. An idle item is marked as downloading and fetched; its
        // success callback applies it if it is still selected then. In any other state, only the
        // selection moves.
        val state: Int = bg.state()
        if (state == DownloadItem.STATE_LOCAL) {
            onBgItemClick(bg, position, isSelected)
        } else if (state == DownloadItem.STATE_IDLE) {
            bg.process = DownloadItem.STATE_DOWNLOADING
            downloadBackground(bg)
        }

        // The tapped row is always rebound last, so its new selection and any process change show
        // even when the state branch did nothing.
        if (bgAdapter != null) {
            bgAdapter!!.notifyItemChanged(position)
        }
    }

    /**
     * Intermediate values are ignored; the level is sent once, when the drag ends.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Sends the seekbar's final value to the host once per drag, instead of on every step.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        Log.d(TAG, ": onStopTrackingTouch")
        if (getEditorHost() != null) {
            (getEditorHost() as AlbumPickerCallbacks).setBlurLevel(binding!!.seekBar.getProgress())
        }
    }

    /**
     * Has two paths. If the loader has a cache for the category name, the list is loaded, the name
     * is stored in the fragment cache under "edt_bg_cat", and the view slides to the backgrounds.
     * If not, the category is downloaded with per-step progress, and on success this method runs
     * again for the same item.
     */
    private fun loadCategory(item: BgCat) {
        Log.d(TAG, ": " + item.process)
        if (getEditorHost() != null) {
            if ((getEditorHost() as AlbumPickerCallbacks).getResourceLoader() != null) {
                if ((getEditorHost() as AlbumPickerCallbacks).getResourceLoader().hasBgCache(item.name)) {
                    runTask(object : LoadCallback {
                        // The load side supplies the list and onResult consumes it; onResult
                        // receives load's return value as Any.
                        override fun load(): List<*> {
                            return (getEditorHost() as AlbumPickerCallbacks).getResourceLoader().loadBgList(item)
                        }

                        override fun onResult(result: Any) {
                            // Results can arrive after the fragment has left its activity, so UI
                            // and list updates are skipped unless it is still added.
                            if (isAdded()) {
                                val cache = this@BgEditorFragment.cache
                                if (cache != null) {
                                    cache.put("edt_bg_cat", item.name)
                                }

                                // The view slides before the list is refilled, so the background
                                // list is already showing when notifyDataSetChanged and the layout
                                // animation run.
                                slideToBackgroundList()
                                bgList.clear()
                                bgList.addAll(result as MutableList<Bg>)
                                if (bgAdapter != null) {
                                    bgAdapter!!.notifyDataSetChanged()
                                }

                                // Replays the list's layout animation so the new items animate in.
                                val viewGroup: ViewGroup? = binding!!.recyclerviewBg
                                if (viewGroup != null) {
                                    viewGroup.startLayoutAnimation()
                                }
                            }
                        }
                    })
                } else {
                    // A category already downloading is not started a second time by a repeat tap.
                    if (item.state() == DownloadItem.STATE_DOWNLOADING) {
                        return
                    }
                    item.process = 10
                    if (catAdapter != null) {
                        catAdapter!!.notifyItemChanged(catList.indexOf(item))
                    }
                    (getEditorHost() as AlbumPickerCallbacks).getResourceLoader().downloadBgCat(item, object : ResourceLoader.Callback {
                        // Each callback moves to the UI thread through the activity, because it
                        // changes list items and rebinds rows; if getActivity returns null, that
                        // update is dropped.
                        override fun onSuccess(id: String?) {
                            val activity = getActivity()
                            if (activity != null) {
                                activity.runOnUiThread(Runnable { onCatDownloaded(this@BgEditorFragment, item, id) })
                            }
                        }

                        override fun onError(id: String?, e: Exception) {
                            val activity = getActivity()
                            if (activity != null) {
                                activity.runOnUiThread(Runnable { onCatDownloadFailed(this@BgEditorFragment, e, id) })
                            }
                        }

                        override fun onProgress(id: String, progress: Int) {
                            Log.d(TAG, ": onProgress" + id + "/" + progress)
                            val activity = getActivity()
                            if (activity != null) {
                                activity.runOnUiThread(Runnable { onCatProgress(this@BgEditorFragment, id, progress) })
                            }
                        }


                        // Every category whose name equals the returned id is marked local and
                        // rebound. loadCategory then runs again with the captured item, which
                        // returns to the cache check.
                        private fun onCatDownloaded(fragment: BgEditorFragment, item: BgCat, id: String?) {
                            if (fragment.isAdded()) {
                                var i = 0
                                for (other in fragment.catList) {
                                    if (other.name == id) {
                                        other.process = DownloadItem.STATE_LOCAL
                                        if (fragment.catAdapter != null) {
                                            fragment.catAdapter!!.notifyItemChanged(i)
                                        }
                                    }
                                    i++
                                }
                                fragment.loadCategory(item)
                            }
                        }

                        // Matching categories go back to idle, so the next tap starts a new
                        // download; a toast appears only when the exception carries a message.
                        private fun onCatDownloadFailed(fragment: BgEditorFragment, e: Exception, id: String?) {
                            if (fragment.isAdded()) {
                                var i = 0
                                for (other in fragment.catList) {
                                    if (other.name == id) {
                                        other.process = DownloadItem.STATE_IDLE
                                        if (fragment.catAdapter != null) {
                                            fragment.catAdapter!!.notifyItemChanged(i)
                                        }
                                    }
                                    i++
                                }
                                if (e.message != null) {
                                    Toast.makeText(fragment.requireContext(), e.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }

                        // The reported progress is stored in process, which CatViewHolder prints
                        // as text while the category is downloading.
                        private fun onCatProgress(fragment: BgEditorFragment, id: String, progress: Int) {
                            if (fragment.isAdded()) {
                                var i = 0
                                for (other in fragment.catList) {
                                    if (other.name == id) {
                                        other.process = progress
                                        if (fragment.catAdapter != null) {
                                            fragment.catAdapter!!.notifyItemChanged(i)
                                        }
                                    }
                                    i++
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Replaces the whole category list with what the loader returns, so selection flags come from
     * the loaded objects rather than from the previous list.
     */
    private fun loadCategories() {
        if (getEditorHost() != null) {
            if ((getEditorHost() as AlbumPickerCallbacks).getResourceLoader() != null) {
                runTask(object : LoadCallback {
                    override fun onResult(result: Any) {
                        if (isAdded()) {
                            catList.clear()
                            catList.addAll(result as MutableList<BgCat>)
                            if (catAdapter != null) {
                                catAdapter!!.notifyDataSetChanged()
                            }

                            val viewGroup: ViewGroup? = binding!!.recyclerviewCat
                            if (viewGroup != null) {
                                viewGroup.startLayoutAnimation()
                            }
                        }
                    }

                    override fun load(): List<BgCat?>? {
                        return (getEditorHost() as AlbumPickerCallbacks).getResourceLoader().loadCatList()
                    }
                })
            }
        }
    }

    /**
     * The default colors come from the loader; addTransparentItem is called right after setItems
     * on every load.
     */
    private fun loadColors() {
        if (getEditorHost() != null) {
            if ((getEditorHost() as AlbumPickerCallbacks).getResourceLoader() != null) {
                runTask(object : LoadCallback {
                    override fun onResult(result: Any) {
                        if (isAdded()) {
                            binding!!.colorListView.setItems(result as MutableList<GraColor>)
                            binding!!.colorListView.addTransparentItem()
                        }
                    }

                    override fun load(): List<GraColor?>? {
                        return (getEditorHost() as AlbumPickerCallbacks).getResourceLoader().defaultColors()
                    }
                })
            }
        }
    }

    /**
     * Needs no download. Each blur path becomes a Bg marked local and blur, so a tap on one goes
     * straight to onBgItemClick.
     */
    private fun loadBlurBackgrounds() {
        if (getEditorHost() == null) {
            return
        }

        runTask(object : LoadCallback {
            override fun onResult(result: Any) {
                if (isAdded()) {
                    slideToBackgroundList()
                    bgList.clear()
                    bgList.addAll(result as MutableList<Bg>)
                    if (bgAdapter != null) {
                        bgAdapter!!.notifyDataSetChanged()
                    }

                    val viewGroup: ViewGroup? = binding!!.recyclerviewBg
                    if (viewGroup != null) {
                        viewGroup.startLayoutAnimation()
                    }
                }
            }

            override fun load(): List<Bg?>? {
                // One item is built per path, in order; for example, three paths give three blur
                // items, and no paths give an empty list.
                val paths = (getEditorHost() as AlbumPickerCallbacks).blurPaths()
                val blurBgs: MutableList<Bg?> = ArrayList<Bg?>()
                for (thumb in paths) {
                    val bg = Bg(thumb)
                    bg.process = DownloadItem.STATE_LOCAL
                    bg.isBlur = true
                    blurBgs.add(bg)
                }
                return blurBgs
            }
        })
    }

    /**
     * Downloads by url; the callbacks below match list items by that url rather than by position.
     */
    private fun downloadBackground(bg: Bg) {
        if (getEditorHost() != null) {
            if ((getEditorHost() as AlbumPickerCallbacks).getResourceLoader() != null) {
                (getEditorHost() as AlbumPickerCallbacks).getResourceLoader().downloadBgFile(bg.url, object : ResourceLoader.Callback {
                    // Every background with the same url becomes local. If that item is still
                    // selected, it is applied as a first tap, so the blur level panel does not
                    // open. A result that arrives after the panel is closed is dropped.
                    override fun onSuccess(url: String?) {
                        if (!isAdded()) return
                        var i = 0
                        for (other in bgList) {
                            if (other.url == url) {
                                other.process = DownloadItem.STATE_LOCAL
                                if (bgAdapter != null) {
                                    bgAdapter!!.notifyItemChanged(i)
                                }
                                if (other.isSelected) {
                                    onBgItemClick(other, i, false)
                                }
                            }
                            i++
                        }
                    }

                    // Every item with the failed url returns to idle, so tapping it again restarts
                    // the download.
                    override fun onError(url: String?, e: Exception) {
                        var i = 0
                        for (other in bgList) {
                            if (other.url == url) {
                                other.process = DownloadItem.STATE_IDLE
                                if (bgAdapter != null) {
                                    bgAdapter!!.notifyItemChanged(i)
                                }
                            }
                            i++
                        }
                    }

                    // Byte progress is not shown for backgrounds; rows show only the indicator
                    // chosen from the item's state.
                    override fun onProgress(id: String, progress: Int) {
                    }
                })
            }
        }
    }

    // append: the item was already selected before this click, which opens the blur level panel.
    private fun onBgItemClick(bg: Bg, position: Int, append: Boolean) {
        // Handles three kinds of item. The pick item asks the host to pick a background. A blur
        // item turns blur mode on and applies its url. Any other item is mapped to a local file at
        // bgDir/<second to last path segment>/<last segment>, and is re-downloaded if that file is
        // missing.
        Log.d(TAG, ": onBgItemClick" + bg + "/" + position + "/" + append)
        binding!!.colorListView.clearSelection()
        // The pick item is handled first, before the blur and file checks.
        if (bg.isPickBg()) {
            if (getEditorHost() != null) {
                (getEditorHost() as AlbumPickerCallbacks).pickBackground()
            }
        } else if (bg.isBlur) {
            if (append) {
                // Each time the panel opens, the seekbar is reset to 1, so a level from an earlier
                // image is not shown.
                binding!!.seekBar.setProgress(1)
                transitionOut(binding!!.recyclerviewBg, binding!!.containerBlurLevel)
            } else {
                if (binding!!.colorListView != null) {
                    binding!!.colorListView.clearSelection()
                }
            }
            // Blur mode is turned on for blur items on both first and repeat taps; only the panel
            // opening depends on append.
            if (getEditorHost() != null) {
                (getEditorHost() as AlbumPickerCallbacks).setBlurMode(true)
            }

            if (getEditorHost() != null) {
                (getEditorHost() as AlbumPickerCallbacks).applyBackground(bg.url)
            }
        } else {
            // For example, a url whose path ends in /abc/bg1.jpg gives fileName "bg1.jpg" and
            // fileId "abc", and the file is looked up at bgDir/abc/bg1.jpg.
            val paths: MutableList<String?> = Uri.parse(bg.url).getPathSegments()
            val fileName: String? = paths.get(paths.size - 1)
            val fileId: String? = paths.get(paths.size - 2)
            if (fileId == null || fileId.isEmpty() || fileName == null || fileName.isEmpty()) {
                Toast.makeText(requireContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show()
                return
            }

            val saveDir: File? = (getEditorHost() as AlbumPickerCallbacks).getResourceLoader().bgDir()
            val file: File = File(saveDir, fileId + "/" + fileName)
            // A zero-length file is treated the same as a missing one and is downloaded again.
            if (file.exists() && file.length() > 0) {
                // A repeat tap on a local image opens the blur panel and turns blur mode on for
                // that same file path.
                if (append) {
                    binding!!.seekBar.setProgress(1)
                    transitionOut(binding!!.recyclerviewBg, binding!!.containerBlurLevel)
                    if (getEditorHost() != null) {
                        (getEditorHost() as AlbumPickerCallbacks).setBlurMode(true)
                    }
                    if (getEditorHost() != null) {
                        (getEditorHost() as AlbumPickerCallbacks).applyBackground(file.getPath())
                    }
                } else {
                    if (getEditorHost() != null) {
                        (getEditorHost() as AlbumPickerCallbacks).setBlurMode(false)
                    }

                    if (getEditorHost() != null) {
                        (getEditorHost() as AlbumPickerCallbacks).applyBackground(file.getPath())
                    }
                    if (binding!!.colorListView != null) {
                        binding!!.colorListView.clearSelection()
                    }
                }
            } else {
                // After the new download succeeds, its callback applies the item again if it is
                // still selected.
                Log.d(TAG, ": img not found reDownload")
                downloadBackground(bg)
            }
        }
    }

    /**
     * The color goes to the host, and the background rows lose their checkmark, so a color and a
     * background are not both marked at once.
     */
    private fun applyColor(color: GraColor) {
        if (getEditorHost() != null) {
            (getEditorHost() as AlbumPickerCallbacks).setColor(color)
        }
        clearBgSelection()
    }

    /**
     * Only rows that were selected are rebound, one notifyItemChanged per cleared row.
     */
    private fun clearBgSelection() {
        var i = 0
        for (item in bgList) {
            if (item.isSelected) {
                item.isSelected = false
                if (bgAdapter != null) {
                    bgAdapter!!.notifyItemChanged(i)
                }
            }
            i++
        }
    }

    private fun onCancelClick(view: View) {
        if (getEditorHost() != null) {
            (getEditorHost() as AlbumPickerCallbacks).cancel()
        }
    }

    /**
     * The three transform handlers differ only in the action id they pass to the host's transform.
     */
    private fun onFlipHorizontalClick(view: View) {
        if (getEditorHost() != null) {
            (getEditorHost() as AlbumPickerCallbacks).transform(R.id.action_mode_flip_h)
        }
    }

    private fun onFlipVerticalClick(view: View) {
        if (getEditorHost() != null) {
            (getEditorHost() as AlbumPickerCallbacks).transform(R.id.action_mode_flip_v)
        }
    }

    private fun onRotateClick(view: View) {
        if (getEditorHost() != null) {
            (getEditorHost() as AlbumPickerCallbacks).transform(R.id.action_mode_rotate)
        }
    }

    /**
     * Reads the list it was given by reference, so the fragment's clear and addAll calls show here
     * after a notify.
     */
    private class CatAdapter(context: Context, private val items: List<BgCat>) : BaseRecyclerAdapter<CatAdapter.CatViewHolder>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatViewHolder {
            return CatViewHolder(inflater.inflate(R.layout.v_color_item, parent, false))
        }

        override fun onBindViewHolder(holder: CatViewHolder, position: Int) {
            holder.bind(context, items.get(position))
        }

        override fun getItemCount(): Int {
            return items.size
        }


        class CatViewHolder(view: View) : BaseViewHolder(view) {
            private val nameText: TextView = view.findViewById(R.id.hintText)
            private val thumbImage: ImageView = view.findViewById(R.id.imageView)
            private val progressText = view.findViewById<TextView>(R.id.titleText)
            private val downloadIcon = view.findViewById<View>(R.id.downloadBtn)

            /**
             * The download state sets what shows: local hides both icon and text, idle shows the
             * download icon, and downloading shows process as text. The blur category then uses a
             * bundled drawable and label. Any other category shows its name and a thumbnail,
             * loaded through a FirebaseStorage reference when isStoreThumb is set, or directly
             * otherwise.
             */
            fun bind(context: Context, category: BgCat) {
                val status: Int = category.state()
                if (status == DownloadItem.STATE_LOCAL) {
                    this.downloadIcon.setVisibility(View.GONE)
                    this.progressText.setVisibility(View.GONE)
                    this.progressText.setText("")
                } else if (status == DownloadItem.STATE_IDLE) {
                    this.downloadIcon.setVisibility(View.VISIBLE)
                    this.progressText.setVisibility(View.GONE)
                    this.progressText.setText("")
                } else if (status == DownloadItem.STATE_DOWNLOADING) {
                    this.downloadIcon.setVisibility(View.GONE)
                    this.progressText.setVisibility(View.VISIBLE)
                    this.progressText.setText(category.process.toString())
                }

                if (category.isBlurCat()) {
                    this.nameText.setText(context.getText(R.string.lbl_blur))
                    this.thumbImage.setVisibility(View.VISIBLE)
                    Glide.with(context).load(R.drawable.bg_blur).apply(RequestOptions().centerCrop()).into(thumbImage)
                } else {
                    this.nameText.setText(category.name)
                    val thumbUrl: String? = category.thumb()
                    // A null or empty thumbnail hides the image view rather than showing a
                    // placeholder.
                    if (thumbUrl != null && !thumbUrl.isEmpty()) {
                        this.thumbImage.setVisibility(View.VISIBLE)
                        if (category.isStoreThumb) {
                            Glide.with(context).load(FirebaseStorage.getInstance().getReferenceFromUrl(category.thumb()!!)).apply(RequestOptions().centerCrop().placeholder(R.drawable.rounded_gray).error(R.drawable.rounded_rect)).into(thumbImage)
                        } else {
                            Glide.with(context).load(category.thumb()).apply(RequestOptions().centerCrop().placeholder(R.drawable.rounded_gray).error(R.drawable.rounded_rect)).into(thumbImage)
                        }
                    } else {
                        this.thumbImage.setVisibility(View.GONE)
                    }
                }
            }
        }
    }

    /**
     * Builds fixed-width thumbnail rows from the shared background list.
     */
    private class BgAdapter(context: Context, private val items: List<Bg>) : BaseRecyclerAdapter<BgAdapter.BgViewHolder>(context) {
        private val itemSize: Int

        init {
            // Five thumbnails across the screen width minus the side margins.
            this.itemSize = (DisplayUtils.screenWidth(context) - DisplayUtils.dpToPx(context, 28 * 2)) / 5
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BgViewHolder {
            return BgViewHolder(inflater.inflate(R.layout.v_thumb_item, parent, false), itemSize)
        }

        override fun onBindViewHolder(holder: BgViewHolder, position: Int) {
            holder.bind(context, items.get(position))
        }

        override fun getItemCount(): Int {
            return items.size
        }


        class BgViewHolder(view: View, itemSize: Int) : BaseViewHolder(view) {
            private val thumbImage = view.findViewById<ImageView>(R.id.imgThumb)
            private val checkmark = view.findViewById<ImageView>(R.id.checkmark)
            private val progressIndicator = view.findViewById<View>(R.id.progressIndicator)
            private val downloadIcon = view.findViewById<View>(R.id.downloadIcon)

            /**
             * The width is set once per holder, so every row gets the same size whatever the
             * layout file declares.
             */
            init { view.layoutParams.width = itemSize }

            /**
             * The pick item shows only the add photo icon. Other items load a thumbnail: blurred
             * with radius 20 for blur items, through a storage reference for store thumbs, or
             * directly otherwise. The download state then chooses which overlays show.
             */
            fun bind(context: Context, item: Bg) {
                if (item.isPickBg()) {
                    this.progressIndicator.setVisibility(View.INVISIBLE)
                    this.downloadIcon.setVisibility(View.INVISIBLE)
                    this.checkmark.setVisibility(View.INVISIBLE)
                    this.thumbImage.setImageResource(R.drawable.ic_add_photo)
                } else {
                    if (item.isBlur) {
                        Glide.with(context).load(item.thumb()).apply(RequestOptions().centerCrop().error(R.drawable.rounded_rect)).transform(BlurTransformation(20)).into(this.thumbImage)
                    } else if (item.isStoreThumb) {
                        Glide.with(context).load(FirebaseStorage.getInstance().getReferenceFromUrl(item.thumb())).apply(RequestOptions().centerCrop().placeholder(R.drawable.rounded_gray).error(R.drawable.rounded_rect)).into(this.thumbImage)
                    } else {
                        Glide.with(context).load(item.thumb()).apply(RequestOptions().centerCrop().placeholder(R.drawable.rounded_gray).error(R.drawable.rounded_rect)).into(this.thumbImage)
                    }

                    // Recycled holders can keep a visible checkmark from an earlier item, so it is
                    // hidden first and shown again only for a selected local item.
                    this.checkmark.setVisibility(View.GONE)

                    val status: Int = item.state()
                    if (status == DownloadItem.STATE_LOCAL) {
                        if (item.isSelected) {
                            this.checkmark.setVisibility(View.VISIBLE)
                        }
                        this.downloadIcon.setVisibility(View.GONE)
                        this.progressIndicator.setVisibility(View.GONE)
                    } else if (status == DownloadItem.STATE_IDLE) {
                        this.downloadIcon.setVisibility(View.VISIBLE)
                        this.progressIndicator.setVisibility(View.INVISIBLE)
                    } else if (status == DownloadItem.STATE_DOWNLOADING) {
                        this.downloadIcon.setVisibility(View.VISIBLE)
                        this.progressIndicator.setVisibility(View.VISIBLE)
                    }
                }
            }
        }
    }
}
