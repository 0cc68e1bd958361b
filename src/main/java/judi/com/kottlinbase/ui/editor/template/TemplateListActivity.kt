/*
 * Shows template categories in a horizontal strip and the selected category's templates in a
 * two-column grid. Tapping a template either downloads it or, once it is on disk, opens its SVG in
 * TemplateEditorActivity. setupViews creates the ResourceLoader before the lists are built or
 * anything loads, because every later loader call dereferences it with !!. Loading the categories
 * selects the first one and loads its templates; loadTemplates reads a cached list, or fetches the
 * data and then calls itself again. Download state is stored on each Template, and the grid rows
 * are redrawn from that state.
 */
package judi.com.kottlinbase.ui.editor.template

import adapter.BaseRecyclerAdapter

import adapter.BaseViewHolder

import app.base.BaseActivity

import app.ads.config.ResourceLoader

import app.binding.TemplateListBinding

import app.ads.AdDismissCallback

import recycler.ItemClickSupport

import task.LoadCallback

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import com.google.firebase.storage.FirebaseStorage

import java.io.File

import judi.com.kottlinbase.R
import judi.com.kottlinbase.model.DownloadItem
import judi.com.kottlinbase.model.Template
import judi.com.kottlinbase.model.TemplateCat

class TemplateListActivity : BaseActivity<TemplateListBinding>() {
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private val categories: MutableList<TemplateCat> = mutableListOf()
    private var categoryAdapter: CategoryAdapter? = null
    /**
     * Also shared by reference with whichever TemplateAdapter is current.
     */
    private val templates: MutableList<Template> = mutableListOf()
    private var templateAdapter: TemplateAdapter? = null
    private var repository: ResourceLoader? = null
    private var pendingPosition = 0

    private fun setupCategoryList() {
        categoryAdapter = CategoryAdapter(this, categories)
        binding.categoryList.adapter = categoryAdapter
        binding.categoryList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Clicks are routed to onCategoryClicked with the tapped adapter position.
        ItemClickSupport.addTo(binding.categoryList).setOnItemClickListener(::onCategoryClicked)
    }

    private fun setupTemplateList() {
        templateAdapter = TemplateAdapter(this, templates)
        binding.templateList.adapter = templateAdapter
        // Two vertical columns whose items may differ in height.
        val layoutManager = StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
        binding.templateList.layoutManager = layoutManager
        ItemClickSupport.addTo(binding.templateList).setOnItemClickListener(::onTemplateClicked)
    }

    private fun loadCategories() {
        showDialog()
        // onLoaded receives the list produced by load() and casts it to categories.
        runTask(object : LoadCallback {
            override fun onLoaded(result: Any) {
                // Skips all UI work, including closing the dialog, once the activity is finishing.
                if (!isFinishing()) {
                    dismissDialog()
                    categories.clear()
                    categories.addAll(result as MutableList<TemplateCat>)
                    // With no categories, nothing is selected and no templates are requested.
                    if (!categories.isEmpty()) {
                        val first = categories[0]
                        first.isSelected = true
                        // The first category is marked selected before the adapter refresh, so it
                        // is drawn highlighted.
                        loadTemplates(categories[0])
                    }
                    categoryAdapter?.notifyDataSetChanged()
                    binding.categoryList?.startLayoutAnimation()
                }
            }

            override fun load(): List<*> {
                return repository!!.loadTemplateCats()
            }
        })
    }

    /**
     * Called again from its own fetch callback, so the first pass fetches the data and the second
     * pass reads the cached list.
     */
    private fun loadTemplates(cat: TemplateCat) {
        showDialog()
        // The category name is the cache key, so the fetch branch runs only for a category not yet
        // stored.
        if (repository!!.hasTemplateCache(cat.name)) {
            runTask(object : LoadCallback {
                override fun onLoaded(result: Any) {
                    if (!isFinishing()) {
                        dismissDialog()
                        templates.clear()
                        templates.addAll(result as MutableList<Template>)
                        // A fresh adapter over the same list is swapped in instead of calling
                        // notifyDataSetChanged on the old one.
                        templateAdapter = TemplateAdapter(this@TemplateListActivity, templates)
                        // Every template gets a ratio of one third as a float, whatever value was
                        // loaded.
                        for (template in templates) {
                            template.ratio = 0.33333334f
                        }
                        binding.templateList.adapter = templateAdapter
                        binding.templateList?.startLayoutAnimation()
                    }
                }

                override fun load(): List<*> {
                    return repository!!.loadTemplateList(cat)
                }
            })
            return
        }

        // Not cached yet: fetch the category data, then load it again
        repository!!.fetchTemplateData(cat, object : ResourceLoader.Callback {
            override fun onSuccess(id: String?) {
                if (!isFinishing()) {
                    // The loading dialog stays up; the second call shows it again and closes it
                    // once the list is read.
                    loadTemplates(cat)
                }
            }

            // On failure the grid keeps the templates it already had and only a toast is shown.
            override fun onError(id: String?, error: Exception) {
                if (!isFinishing()) {
                    dismissDialog()
                    Toast.makeText(this@TemplateListActivity, R.string.msg_load_failed, Toast.LENGTH_SHORT).show()
                }
            }

            // Progress is ignored; a row shows its downloading state only through its Template
            // state.
            override fun onProgress(id: String, progress: Int) {
            }
        })
    }

    /**
     * position is not used here. A template with an empty dirName does nothing.
     */
    private fun openTemplate(template: Template, position: Int) {
        val dirName = template.dirName()
        if (dirName.isNotEmpty()) {
            val templateRoot = repository!!.templateDir()
            val outDir = File(templateRoot, dirName)
            Log.d(getClassName(), ": ${outDir.path}")
            // If the folder exists, the first .svg file found is opened. If it holds no .svg file,
            // nothing happens.
            if (outDir.exists() && outDir.listFiles() != null) {
                for (file in outDir.listFiles()!!) {
                    Log.d(getClassName(), ": ${file.path}")
                    if (file.extension == "svg") {
                        // The editor receives the SVG's absolute file path under this key.
                        val intent = Intent(this, TemplateEditorActivity::class.java)
                        intent.putExtra("arg_template_svg", file.path)
                        startActivity(intent)
                        return
                    }
                }
            } else {
                // A missing folder starts a download without changing the template's state first.
                downloadTemplate(template)
            }
        }
    }

    private fun downloadTemplate(template: Template) {
        // The id passed back is matched against each template's url, so every row with that url is
        // updated.
        repository!!.downloadTemplate(template.url, object : ResourceLoader.Callback {
            override fun onSuccess(id: String?) {
                for ((index, item) in templates.withIndex()) {
                    if (item.url == id) {
                        // Marking the item local and redrawing its row shows the check mark, and
                        // the next tap opens the template.
                        item.setProcess(DownloadItem.STATE_LOCAL)
                        templateAdapter?.notifyItemChanged(index)
                    }
                }
            }

            override fun onError(id: String?, error: Exception) {
                for ((index, item) in templates.withIndex()) {
                    if (item.url == id) {
                        // Resetting to idle lets the user tap again to retry.
                        item.setProcess(DownloadItem.STATE_IDLE)
                        templateAdapter?.notifyItemChanged(index)
                    }
                }
            }

            override fun onProgress(id: String, progress: Int) {
            }
        })
    }

    override fun initBinding() {
        binding = TemplateListBinding.inflate(layoutInflater)
    }

    override fun setupViews() {
        // Must come before loadCategories, which uses repository through !!.
        repository = ResourceLoader(this)
        setupCategoryList()
        setupTemplateList()
        loadCategories()
    }

    private fun onCategoryClicked(recyclerView: RecyclerView, position: Int, view: View) {
        // Ignores positions outside the list, such as negative ones.
        if (position < 0 || position >= categories.size) {
            return
        }
        // Clears every selected flag rather than one, so afterwards only the tapped category is
        // selected.
        for ((index, item) in categories.withIndex()) {
            if (item.isSelected) {
                val category = categories[index]
                category.isSelected = false
                categoryAdapter?.notifyItemChanged(index)
            }
        }
        val selected = categories[position]
        selected.isSelected = true
        categoryAdapter?.notifyItemChanged(position)
        // Tapping the category that is already selected still reloads its templates.
        loadTemplates(categories[position])
    }

    private fun onTemplateClicked(recyclerView: RecyclerView, position: Int, view: View) {
        if (position < 0 || position >= templates.size) {
            return
        }
        val template = templates[position]
        // Local opens the template after an ad, idle starts a download and downloading only shows
        // a toast. Any other state only redraws the row.
        val process = template.state()
        if (process == DownloadItem.STATE_LOCAL) {
            pendingPosition = position
            // The template opens only when the ad callback's run is invoked.
            getAdsManager()!!.show(
                this,
                object : AdDismissCallback {
                    override fun run() {
                        // Uses the template object captured at tap time, not a fresh lookup by
                        // position.
                        openTemplate(template, position)
                    }
                }
            )
        } else if (process == DownloadItem.STATE_IDLE) {
            // Set before the download starts, so a second tap during the download takes the toast
            // branch.
            template.setProcess(DownloadItem.STATE_DOWNLOADING)
            downloadTemplate(template)
        } else if (process == DownloadItem.STATE_DOWNLOADING) {
            Toast.makeText(this, R.string.not_download_yet, Toast.LENGTH_SHORT).show()
        }
        // Redraws the tapped row in every branch so it reflects any state change made above.
        templateAdapter?.notifyItemChanged(position)
    }

    /**
     * Binds one category per row from the list the activity shares with it.
     */
    private class CategoryAdapter(
        context: Context,
        private val categories: List<TemplateCat>
    ) : BaseRecyclerAdapter<CategoryAdapter.CategoryViewHolder>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val itemView = getInflater().inflate(R.layout.item_category, parent, false)
            return CategoryViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            holder.bind(getContext(), categories[position])
        }

        override fun getItemCount(): Int {
            return categories.size
        }

        class CategoryViewHolder(itemView: View) : BaseViewHolder(itemView) {
            private val nameView: TextView = itemView.findViewById(R.id.name)
            private val thumbView: ImageView = itemView.findViewById(R.id.thumb)

            fun bind(context: Context, cat: TemplateCat) {
                // Selection is shown through the name view's enabled state.
                nameView.isEnabled = cat.isSelected
                nameView.text = cat.name
                val thumb = cat.thumb()
                // Hides the thumbnail and skips Glide when there is no thumb URL. A later bind of
                // a recycled view makes it visible again.
                if (thumb.isNullOrEmpty()) {
                    thumbView.visibility = View.GONE
                    return
                }
                val requestOptions = RequestOptions().placeholder(R.drawable.image_holder)
                    .error(R.drawable.image_holder)
                thumbView.visibility = View.VISIBLE
                // The thumb string is resolved as a Firebase Storage URL into a storage reference,
                // which Glide then loads.
                Glide.with(context)
                    .load(FirebaseStorage.getInstance().getReferenceFromUrl(cat.thumb()!!))
                    .apply(requestOptions)
                    .into(thumbView)
            }
        }
    }

    private class TemplateAdapter(
        context: Context,
        private val templates: List<Template>
    ) : BaseRecyclerAdapter<TemplateAdapter.TemplateViewHolder>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
            val itemView = getInflater().inflate(R.layout.item_template, parent, false)
            return TemplateViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
            holder.bind(getContext(), templates[position])
        }

        override fun getItemCount(): Int {
            return templates.size
        }

        class TemplateViewHolder(itemView: View) : BaseViewHolder(itemView) {
            private val thumbView = itemView.findViewById<ImageView>(R.id.thumbnail)
            private val downloadingView = itemView.findViewById<View>(R.id.download_status)
            private val idleView = itemView.findViewById<View>(R.id.download_button)
            private val localView = itemView.findViewById<View>(R.id.check)

            /**
             * Unlike the category row, the thumbnail is always loaded here, with no null or empty
             * check.
             */
            fun bind(context: Context, item: Template) {
                val requestOptions = RequestOptions().placeholder(R.drawable.default_thumb)
                    .error(R.drawable.image_holder)
                Glide.with(context)
                    .load(FirebaseStorage.getInstance().getReferenceFromUrl(item.thumb()))
                    .apply(requestOptions)
                    .into(thumbView)

                // Local shows only the check mark. Idle shows the download button and keeps the
                // status view invisible. Downloading shows both the button and the status view.
                val process = item.state()
                if (process == DownloadItem.STATE_LOCAL) {
                    idleView.visibility = View.GONE
                    downloadingView.visibility = View.GONE
                    localView.visibility = View.VISIBLE
                } else if (process == DownloadItem.STATE_IDLE) {
                    localView.visibility = View.GONE
                    idleView.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the status view's space, so the row layout
                    // does not shift between idle and downloading.
                    downloadingView.visibility = View.INVISIBLE
                } else if (process == DownloadItem.STATE_DOWNLOADING) {
                    localView.visibility = View.GONE
                    idleView.visibility = View.VISIBLE
                    downloadingView.visibility = View.VISIBLE
                }
            }
        }
    }
}
