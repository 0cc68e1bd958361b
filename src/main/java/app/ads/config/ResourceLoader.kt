/*
 * Keeps the collage editor's downloadable assets (backgrounds, filters, fonts, stickers, shapes,
 * split shapes, layouts, templates and pip frames) in step with folders in Firebase Storage, and
 * builds item lists from what is on disk. For most kinds the flow has three steps. A fetch method
 * lists a storage folder and writes a category or item json into dataDir. A load method reads that
 * json back with Gson and marks items STATE_LOCAL or STATE_IDLE by checking the matching folder
 * under filesDir. A download method fetches a file or zip, extracts it there and reports through
 * Callback. Freshness checks compare a file's or folder's modified time with a remote-config
 * expiry, so the category unzip steps reset the folder's time once extraction finishes. A small
 * SharedPreferences store also keeps the editors' last chosen categories.
 */
package app.ads.config

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.ListResult
import com.google.gson.Gson
import java.io.File
import java.util.Collections
import judi.com.kottlinbase.R
import judi.com.kottlinbase.model.Bg
import judi.com.kottlinbase.model.BgCat
import judi.com.kottlinbase.model.BgCatWrapper
import judi.com.kottlinbase.model.DownloadItem
import judi.com.kottlinbase.model.Filter
import judi.com.kottlinbase.model.FilterCat
import judi.com.kottlinbase.model.FilterCatWrapper
import judi.com.kottlinbase.model.GraColor
import judi.com.kottlinbase.model.GraColorWrapper
import judi.com.kottlinbase.model.ImgSticker
import judi.com.kottlinbase.model.ImgStickerCat
import judi.com.kottlinbase.model.ImgStickerCatWrapper
import judi.com.kottlinbase.model.ImgStickerWrapper
import judi.com.kottlinbase.model.Layout
import judi.com.kottlinbase.model.LayoutCat
import judi.com.kottlinbase.model.LayoutCatWrapper
import judi.com.kottlinbase.model.Pip
import judi.com.kottlinbase.model.PipWrapper
import judi.com.kottlinbase.model.Shape
import judi.com.kottlinbase.model.Template
import judi.com.kottlinbase.model.TemplateCat
import judi.com.kottlinbase.model.TemplateCatWrapper
import judi.com.kottlinbase.model.TemplateWrapper
import judi.com.kottlinbase.model.TextFont
import prefs.AppPreferences
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout
import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout
import util.BitmapFileUtil
import zip.ZipWriter

/**
 * Uses the Context only for its files and cache folders, raw resources and SharedPreferences;
 * every other field is a constant, so each call reads the disk afresh.
 */
class ResourceLoader constructor(private val context: Context) {

    /**
     * Every operation reports through these with a name key. Catalogue and list fetches pass fixed
     * keys such as "BG_CAT", category downloads pass cat.name, and single-file downloads pass the
     * url (downloadFont passes its thumb argument). Progress is a whole percent.
     */
    interface Callback {
        fun onSuccess(name: String?)
        fun onProgress(name: String, progress: Int)
        fun onError(name: String?, error: Exception)
    }

    /**
     * Log tag used by every Log.d call here.
     */
    private val tag = "ResLoader"

    //Firebase resources urls
    private val bgUrl = "gs://storage-bucket.example/collage/background"
    private val filterUrl = "gs://storage-bucket.example/collage/filter"
    private val fontUrl = "gs://storage-bucket.example/collage/font"
    private val stickerUrl = "gs://storage-bucket.example/collage/sticker"
    private val pipUrl = "gs://storage-bucket.example/collage/pip"
    private val eraseUrl = "gs://storage-bucket.example/erase/overlay"
    private val shapeUrl = "gs://storage-bucket.example/collage/shape"
    /**
     * Split shapes come from their own root and are kept in splitShapeDir, apart from the plain
     * shapes in shapeDir.
     */
    private val splitShapeUrl = "gs://storage-bucket.example/collage/split_shape"

    /**
     * Json already saved holds urls built from these roots, so changing a root leaves the saved
     * json pointing at the old one until the next fetch rewrites it.
     */
    private val layoutUrl = "gs://storage-bucket.example/collage/layout"
    private val templateUrl = "gs://storage-bucket.example/collage/template"

    //Create directories for download resources
    fun dataDir(): File {
        // Holds only the json catalogue and list files, which clearJsonCache empties; mkdir
        // creates a single level under context.filesDir.
        val dataDir = File(context.filesDir, "data");

        if (!dataDir.exists()) {
            dataDir.mkdir()
        }
        return dataDir
    }

    fun filesDir(): File {
        // Parent of every downloaded-asset folder (bg, filter, fonts, shape and so on); it is kept
        // apart from dataDir, so clearing json leaves downloads in place.
        val filesDir = File(context.filesDir, "files")

        if (!filesDir.exists()) {
            filesDir.mkdir()
        }
        return filesDir
    }

    // Reads the color list from a raw resource, falling back to built-in colors
    fun defaultColors(): List<GraColor> {
        // readRawString's result decides the source: a null or empty read falls through to the
        // built-in list.
        val rawdata = BitmapFileUtil.readRawString(context, R.raw.tile_data)


        // A non-empty resource is used on its own; the built-in entries below are not merged into
        // it.
        return if (rawdata.isNullOrEmpty() == false) {
            //read default list from file
            val wrapper = Gson().fromJson<GraColorWrapper>(rawdata, GraColorWrapper::class.java)

            wrapper.list
        } else {
            //Add default value
            val list = ArrayList<GraColor>()
            // Fallback list: five named platform colors first, then entries named by their hex
            // string.
            list.add(GraColor("WHITE", mutableListOf(Color.WHITE)))
            list.add(GraColor("BLACK", mutableListOf(Color.BLACK)))
            list.add(GraColor("YELLOW", mutableListOf(Color.YELLOW)))
            list.add(GraColor("RED", mutableListOf(Color.RED)))
            list.add(GraColor("GREEN", mutableListOf(Color.GREEN)))

            list.add(GraColor("ff1b6b", mutableListOf(Color.parseColor("#ff1b6b"))))
            // This last entry carries two colors and a LEFT_RIGHT orientation, unlike the
            // single-color entries before it.
            list.add(GraColor("g.696eff", mutableListOf(Color.parseColor("#696eff"), Color.parseColor("#f8acff")), GradientDrawable.Orientation.LEFT_RIGHT))


            list
        }
    }

    /**
     * Default colors that are marked as solid
     */
    fun listSolidColors(): List<GraColor> {
        // defaultColors runs anew, so the raw resource is read and parsed on every call. Order is
        // kept and only entries whose isSolid is true are copied.
        val list = defaultColors()
        val result = ArrayList<GraColor>()
        list.forEach {
            if (it.isSolid()) {
                result.add(it)
            }
        }

        return result
    }

    /**
     * Template data
     */
    fun templateDir(): File {
        // Each downloaded template zip is extracted into its own subfolder here, named after the
        // zip minus ".zip". loadTemplateList takes that folder's existence as the downloaded mark.
        val templateDir = File(filesDir(), "template");

        if (!templateDir.exists()) {
            templateDir.mkdir()
        }
        return templateDir
    }

    fun templateCatFile(): File {
        return File(dataDir(), "template_cat.json")
    }

    /**
     * True only for a list json that exists, is not empty and was written within the expiry
     * window; a zero-length file counts as no cache.
     */
    fun hasTemplateCache(cat: String): Boolean {
        val file = templateFile(cat)
         return (file.exists() && !isStale(file) && file.length() > 0)
    }

    fun templateFile(cat: String): File {
        // One json per category, named TEMPLATE_<cat>.json and written by saveTemplateList.
        return File(dataDir(), "TEMPLATE_${cat}.json")
    }

    fun loadTemplateCats(): List<TemplateCat> {
        // An empty list comes back both when the catalogue was never fetched (or was removed by
        // clearJsonCache) and when the remote folder had no categories; callers cannot tell these
        // apart.
        val rawdata = BitmapFileUtil.readString(templateCatFile())

        if (rawdata.isNullOrEmpty() == false) {
            val wrapper = Gson().fromJson<TemplateCatWrapper>(rawdata, TemplateCatWrapper::class.java)

            return wrapper.list
        }
        return ArrayList<TemplateCat>()
    }

    fun loadTemplateList(cat: TemplateCat): List<Template> {
        // Download state is worked out again from disk on each load rather than taken from the
        // json.
        val rawdata = BitmapFileUtil.readString(templateFile(cat.name))

        if (rawdata.isNullOrEmpty() == false) {
            val wrapper = Gson().fromJson<TemplateWrapper>(rawdata, TemplateWrapper::class.java)

            wrapper.list.forEach {

                // Example: a url ending "card1.zip" gives the folder templateDir/card1; if it
                // exists the item is STATE_LOCAL, otherwise STATE_IDLE.
                val fileName = Uri.parse(it.url).lastPathSegment

                // An item whose url has no last path segment keeps whatever process value Gson
                // gave it.
                if (fileName.isNullOrEmpty() == false) {
                    val path = File(templateDir(), fileName!!.replace(".zip", ""))
                    if (path.exists()) {
                        it.process = DownloadItem.STATE_LOCAL
                    } else {
                        it.process = DownloadItem.STATE_IDLE
                    }
                }
            }

            return wrapper.list
        }
        return ArrayList<Template>()
    }

    /**
     * Download Template catalogue list data
     */
    fun fetchTemplateCatData(callback: Callback?) {

        // Lists only the direct children of the template root. Its subfolders (prefixes) become
        // categories in fetchTemplateCatList, which writes the catalogue json before calling
        // onSuccess.
        FirebaseStorage.getInstance().getReferenceFromUrl(templateUrl).listAll()
                .addOnSuccessListener { listResult ->
                    fetchTemplateCatList(this@ResourceLoader, callback, listResult);
                }.addOnFailureListener {
                    callback?.onError("TEMPLATE_CAT", it)
                }

    }


    /**
     * Download Template list data of a category
     */
    fun fetchTemplateData(cat: TemplateCat, callback: Callback?) {
        // Lists the files in one category folder; saveTemplateList turns each image into a
        // Template whose zip lives under the parallel "_zip" root.
        FirebaseStorage.getInstance().getReferenceFromUrl("${templateUrl}/${cat.name}")
                .listAll()
                .addOnSuccessListener { listResult ->
                    saveTemplateList(this@ResourceLoader, cat, callback, listResult);
                }.addOnFailureListener {
                    callback?.onError("TEMPLATE_LIST", it)
                }
    }

    /**
     * The zip goes to a cache folder first and is extracted into templateDir only after the
     * download succeeds, so a failed download creates no template folder and the item stays
     * STATE_IDLE.
     */
    fun downloadTemplate(url: String, callback: Callback?) {
        Log.d(tag, ": downloadTemplate url >>${url}")

        // Also names the extraction folder: "card1.zip" unzips into templateDir/card1.
        val fname = Uri.parse(url).lastPathSegment;

        // A url with no last path segment fails at once through onError, keyed by the url, and
        // nothing is fetched.
        if (fname.isNullOrEmpty()) {
            callback?.onError(url, RuntimeException("File not found"))
            return;
        }

        val tempFileDir = File(context.cacheDir, "template_download")
        tempFileDir.mkdirs()
        val tempFile = File(tempFileDir, fname)

        // Firebase task listeners run on the main thread. Success passes the local file to
        // unzipTemplateZip, and progress goes to reportTemplateProgress keyed by the url.
        FirebaseStorage.getInstance().getReferenceFromUrl(url)
                .getFile(tempFile)
                .addOnFailureListener {
                    callback?.onError(url, it)
                }
                .addOnSuccessListener {
                    unzipTemplateZip(this@ResourceLoader, fname, tempFile, callback, url, it)
                }
                .addOnProgressListener {
                    reportTemplateProgress(callback, url, it)
                }
    }

    /**
     * Layout section
     */

    fun layoutDir(): File {
        // Holds one subfolder per layout category, filled by downloadLayoutCat's zip and by single
        // files from downloadShape.
        val layoutCatDir = File(filesDir(), "layout");
        if (!layoutCatDir.exists()) {
            layoutCatDir.mkdir()
        }
        return layoutCatDir
    }

    fun layoutCatFile(): File {
        // Written by fetchLayoutCatList and read by loadLayoutCats.
        return File(dataDir(), "layout_cat.json")
    }

    /**
     * Fresh means the category folder's modified time is within the expiry. unzipLayoutCat sets
     * that time after extracting, so a folder filled long ago reports false even with files in it.
     */
    fun hasLayoutFiles(cat: String): Boolean {
        val file = File(layoutDir(), cat)

        if (file.exists() && !isStale(file)) {
            val files = file.listFiles()
            return files != null && files.size != 0
        }

        return false
    }

    fun loadLayoutCats(): List<LayoutCat> {
        // Every category comes back STATE_IDLE whatever is on disk; per-category checks go through
        // hasLayoutFiles.
        val list = ArrayList<LayoutCat>()
        val rawdata = BitmapFileUtil.readString(layoutCatFile())

        if (!rawdata.isNullOrEmpty()) {
            val wrapper = Gson().fromJson<LayoutCatWrapper>(rawdata, LayoutCatWrapper::class.java)

            list.addAll(wrapper.list)

            list.forEach { cat ->
                cat.process = DownloadItem.STATE_IDLE

                // The last word of the category name is its piece count
                cat.name?.split(" ")?.let {
                    if (it.isNotEmpty()) {
                        try {
                            // Example: "Grid 4" splits to ["Grid", "4"] and sets count 4. For
                            // "Grid", toInt throws, the exception is swallowed and count keeps the
                            // value the object already had.
                            cat.count = it.last().toInt()
                        } catch (error: Exception) {

                        }
                    }
                }
            }

            // Sorts ascending by the parsed count, so categories appear by piece count; one
            // category needs no sort.
            if (list.size > 1) {
                Collections.sort(list, LayoutCatComparator())
            }
        }

        return list
    }


    /**
     * Compares count alone. Collections.sort is stable, so categories with equal counts keep their
     * json order.
     */
    class LayoutCatComparator : Comparator<LayoutCat> {
        override fun compare(cat1: LayoutCat, cat2: LayoutCat): Int {
            return cat1.count.compareTo(cat2.count)
        }

    }

    /**
     * Builds layouts in code from the puzzle library for the given piece count, straight ones
     * first and slant ones after, each with an empty url because nothing is downloaded. A count of
     * 1 or less gives an empty list.
     */
    private fun buildLayouts(count: Int): List<Layout> {
        val list = ArrayList<Layout>()
        if (count > 1) {
            val layouts = StraightPuzzleLayout.get(count)

            layouts.forEach { layout ->
                val index = layouts.indexOf(layout)
                // The index, found with indexOf in the library's own list, is stored with the
                // layout's type.
                list.add(Layout("", Layout.STRAIGHT, count, index, layout))
            }

            val slants = SlantPuzzleLayout.get(count)

            slants.forEach { layout ->
                val index = slants.indexOf(layout)
                list.add(Layout("", Layout.SLANT, count, index, layout))
            }
        }

        return list
    }

    /**
     * Merges the code-built layouts for cat.count with downloaded SVG shapes in the category
     * folder; the built ones always come first.
     */
    fun loadLayoutList(cat: LayoutCat): List<Layout> {
        val list = ArrayList<Layout>()


        // Add local layout
        list.addAll(buildLayouts(cat.count))

        // Add cache image
        val catDir = File(layoutDir(), cat.name)
        // A missing or empty folder leaves only the built layouts. Files not ending in "svg", such
        // as the jpg thumbnails, are skipped below.
        if (catDir.exists()) {
            val files = catDir.listFiles()

            if (files != null && files.size != 0) {
                for (file in catDir.listFiles()!!) {
                    Log.d(tag, ": ${file.path}")
                    if (file.name.isNullOrEmpty()){
                        continue
                    }
                    if (file.name.endsWith("svg")) {

                        val name = file.name

                        // The part after the last underscore, less the extension, is read as the
                        // count; a name with no underscore or a non-number there gives 0.
                        val part = name.removeSuffix(".svg").split("_")

                        // Example: "heart_3.svg" gives ["heart", "3"] and count 3, while
                        // "heart.svg" gives ["heart"], toInt throws and count is 0.
                        val count = if (part.isNotEmpty()) {
                            try {
                                part.last().toInt()
                            } catch (e: Exception) {
                                0
                            }
                        } else {
                            0
                        }

                        // The url is rebuilt from layoutUrl, the category and the file name, the
                        // same path form that downloadShape saves under layoutDir.
                        val url = "${layoutUrl}/${cat.name}/${file.name}"

                        val item = Layout(url, Layout.SHAPE, count)
                        item.path = file.path
                        // The thumbnail is a jpg with the svg's base name, set whether or not that
                        // jpg exists.
                        item.smallThumb = File(catDir, "${file.nameWithoutExtension}.jpg").path
                        item.process = DownloadItem.STATE_LOCAL

                        list.add(item)
                    }
                }}

        }

        return list
    }

    fun fetchLayoutCatData(callback: Callback?) {
        // Follows the other catalogue fetches: subfolders of layoutUrl become categories, saved by
        // fetchLayoutCatList to layout_cat.json.
        FirebaseStorage.getInstance().getReferenceFromUrl(layoutUrl)
                .listAll()
                .addOnSuccessListener { listResult ->
                    fetchLayoutCatList(this@ResourceLoader, callback, listResult);
                }.addOnFailureListener {
                    callback?.onError("LAYOUT_CAT", it)
                }
    }


    fun downloadLayoutCat(cat: LayoutCat, callback: Callback?) {

        // The zip at <layoutUrl>/<cat>/zip/files.zip is saved as cacheDir/<cat>.zip and then
        // extracted into layoutDir/<cat>.
        val tempFile = File(context.cacheDir, "${cat.name}.zip")

        val unzipFile = File(layoutDir(), cat.name)
        if (!unzipFile.exists()) {
            unzipFile.mkdirs()
        }

        tempFile.deleteOnExit()

        val bgRef = FirebaseStorage.getInstance().getReferenceFromUrl("${layoutUrl}/${cat.name}/zip/files.zip")

        bgRef.getFile(tempFile)
                .addOnSuccessListener {
                    unzipLayoutCat(tempFile, unzipFile, callback, cat, it)
                }
                .addOnProgressListener {
                    // Inside these lambdas, this is the ResourceLoader, passed as the loader that
                    // percentOf is called on.
                    reportLayoutCatProgress(callback, cat, this, it)
                }
                .addOnFailureListener {
                    callback?.onError(cat.name, it)
                }
    }

    /**
     * listResult is asserted non-null. Each prefix (subfolder) becomes a LayoutCat with a remote
     * thumbnail at <cat>/thumb/icon.jpg, and files lying directly under the root are ignored.
     */
    private fun fetchLayoutCatList(loader: ResourceLoader, callback: Callback?, listResult: ListResult?) {

        // Save all category
        val filters: List<LayoutCat> = listResult!!.prefixes.map {
            val item = LayoutCat(it.name);
            item.smallThumb = "${loader.layoutUrl}/${it.name}/thumb/icon.jpg"
            item
        }

        val wrapper = LayoutCatWrapper(filters);
        val json = Gson().toJson(wrapper)

        Log.d(loader.tag, ":fetchLayoutCatData $json")

        // Overwrites the previous catalogue before onSuccess, so a listener can call
        // loadLayoutCats at once.
        BitmapFileUtil.writeString(json, loader.layoutCatFile())

        callback?.onSuccess("LAYOUT_CAT")
    }

    /**
     * Filter set
     */

    fun filterDir(): File {
        // One subfolder per category, holding the filter images plus the "icon" and "thumb_" files
        // that loadFilterList skips.
        val filterDir = File(filesDir(), "filter");

        if (!filterDir.exists()) {
            filterDir.mkdir()
        }
        return filterDir
    }

    fun filterCatFile(): File {
        return File(dataDir(), "filter_cat.json")
    }


    /**
     * Check that fresh filter files of the category exist
     */
    fun hasFilterFiles(cat: String): Boolean {
        // Freshness uses the category folder's time, which unzipFilterCat sets after extraction.
        val file = File(filterDir(), cat)
        if (file.exists() && !isStale(file)) {
            val files = file.listFiles()
            return files != null && files.size != 0;
        }

        return false
    }


    fun loadFilterCats(): List<FilterCat> {
        // Unlike loadLayoutCats, marks each category STATE_LOCAL when its folder has any entry,
        // whatever its age.
        val rawdata = BitmapFileUtil.readString(filterCatFile())

        if (rawdata.isNullOrEmpty() == false) {
            val result = Gson().fromJson<FilterCatWrapper>(rawdata, FilterCatWrapper::class.java)

            val catDir = filterDir()

            result.list.forEach {
                val catSet = File(catDir, it.name)
                val files = catSet.listFiles()
                if (catSet.exists() && files != null && files.size != 0) {
                    it.process = DownloadItem.STATE_LOCAL
                } else {
                    it.process = DownloadItem.STATE_IDLE
                }
            }
            return result.list
        }

        return ArrayList<FilterCat>()
    }

    // Making local filter list
    fun loadFilterList(cat: FilterCat): List<DownloadItem> {
        // Returns an empty list for a category that is not downloaded. Otherwise the list holds
        // Filter("") first and then the folder's filter files in listFiles order, which is not
        // sorted.
        val catDir = File(filterDir(), cat.name)

        val list = ArrayList<DownloadItem>()

        val files = catDir.listFiles()

        if (catDir.exists() && files != null && files.size != 0) {
            files.forEach {
                // Names starting "icon" or "thumb_" are support images. For "warm.png" the
                // thumbnail is thumb_warm.png in the same folder.
                if (!it.name.startsWith("icon") && !it.name.startsWith("thumb_")) {
                    val item = Filter("${filterUrl}/${cat.name}/${it.name}")
                    item.smallThumb = File(catDir, "thumb_${it.name}").path
                    item.process = DownloadItem.STATE_LOCAL
                    list.add(item)
                }
            }

            // A Filter with an empty url goes to index 0, ahead of the files; filtersOf keeps it
            // because it is a Filter.
            val item = Filter("")
            item.process = DownloadItem.STATE_LOCAL
            list.add(0, item)
        }

        return list
    }

    /**
     * Download filter catalogue list data
     */
    fun fetchFilterData(callback: Callback?) {

        // Subfolders of filterUrl become FilterCat entries in saveFilterCatList; a failure reports
        // "FILTER_CAT".
        FirebaseStorage.getInstance().getReferenceFromUrl(filterUrl).listAll()
                .addOnSuccessListener { listResult ->
                    saveFilterCatList(this@ResourceLoader, callback, listResult);
                }.addOnFailureListener {
                    callback?.onError("FILTER_CAT", it)
                }
    }


    /**
     * Save filter catalgue json file
     */
    private fun saveFilterCatList(loader: ResourceLoader, callback: Callback?, listResult: ListResult?) {
        // Save all category
        val filters = listResult!!.prefixes.map {
            // The thumbnail is a remote url at <cat>/thumb/icon.jpg, not a local path.
            val item = FilterCat(it.name);
            item.smallThumb = "${loader.filterUrl}/${it.name}/thumb/icon.jpg"
            item
        }

        val wrapper = FilterCatWrapper(filters);
        val json = Gson().toJson(wrapper)

        Log.d(loader.tag, ":fetchFilterCatData $json")

        // Written before onSuccess("FILTER_CAT"), so the listener can call loadFilterCats right
        // away.
        BitmapFileUtil.writeString(json, loader.filterCatFile())

        callback?.onSuccess("FILTER_CAT")
    }

    /**
     * Download and unzip the filter category archive
     *
     */
    fun downloadFilterCat(cat: FilterCat, callback: Callback?) {

        // Same zip layout as the other categories; catDir is created in unzipFilterCat only after
        // the download succeeds.
        val tempFile = File(context.cacheDir, "${cat.name}.zip")

        val catDir = File(filterDir(), cat.name)

        val bgRef = FirebaseStorage.getInstance().getReferenceFromUrl("${filterUrl}/${cat.name}/zip/files.zip")

        Log.d(tag, ": ${bgRef.path}");

        bgRef.getFile(tempFile)
                .addOnSuccessListener {
                    unzipFilterCat(catDir, tempFile, callback, cat, it)
                }
                .addOnProgressListener {
                    // Progress for filter categories never shows below 5 percent.
                    reportFilterCatProgress(callback, cat, this, it)
                }
                .addOnFailureListener {
                    callback?.onError(cat.name, it)
                }
    }

    /**
     * Download a single filter file
     */
    fun downloadFilter(url: String, callback: Callback?) {

        // Saves into filterDir itself under the url's last segment, outside the category
        // subfolders that loadFilterList reads.
        val fname = Uri.parse(url).lastPathSegment

        if (fname.isNullOrEmpty()) {
            callback?.onError(url, RuntimeException("File not found"))
            return;
        }

        Log.d(tag, ":downloadFilter $url")

        val tempFile = File(filterDir(), fname)

        FirebaseStorage.getInstance()
                .getReferenceFromUrl(url)
                .getFile(tempFile)
                .addOnFailureListener {
                    notifyFilterUrlError(callback, url, it)
                }
                .addOnSuccessListener {
                    notifyFilterDone(callback, url, it)
                }
                .addOnProgressListener {
                    reportFilterProgress(callback, url, it)
                }
    }

    /**
     * Fonts
     */

    fun fontDir(): File {
        // Fonts and their jpg previews sit side by side in this one folder; its modified time is
        // the freshness mark that unzipFonts sets.
        val fontDir = File(filesDir(), "fonts");
        if (!fontDir.exists()) {
            fontDir.mkdir()
        }
        return fontDir
    }

    /**
     * Fonts form one shared set, so freshness is checked on the whole folder rather than per
     * category.
     */
    fun hasFontFiles(): Boolean {
        val fontDir = fontDir()
        if (fontDir.exists() && !isStale(fontDir)) {
            val files = fontDir.listFiles()
            return files != null && files.size != 0;
        }
        return false
    }

    /**
     * Each non-jpg file becomes a TextFont with url <fontUrl>/<name> and a preview named
     * <base>.jpg; for "title.ttf" the preview is title.jpg in fontDir.
     */
    fun listFonts(): List<DownloadItem> {
        val fontDir = fontDir()

        val list = ArrayList<DownloadItem>()

        val files = fontDir.listFiles()

        if (fontDir.exists() && files != null && files.size != 0) {
            files.forEach {
                if (!it.name.endsWith("jpg")) {
                    val item = TextFont("${fontUrl}/${it.name}")
                    item.smallThumb = File(fontDir, "${it.nameWithoutExtension}.jpg").path
                    item.process = DownloadItem.STATE_LOCAL
                    list.add(item)
                }
            }
        }

        return list
    }

    /**
     * Download font zip for self unzip
     */

    fun downloadFonts(callback: Callback?) {

        // Fetches the whole set from <fontUrl>/zip/files.zip into cacheDir/fonts.zip and extracts
        // it into fontDir; all three callbacks use the fixed key "fonts".
        val tempFile = File(context.cacheDir, "fonts.zip")

        val unzipFile = fontDir()
        if (!unzipFile.exists()) {
            unzipFile.mkdirs()
        }

        tempFile.deleteOnExit()

        val bgRef = FirebaseStorage.getInstance().getReferenceFromUrl("${fontUrl}/zip/files.zip")
        bgRef.getFile(tempFile)
                .addOnSuccessListener {
                    unzipFonts(tempFile, unzipFile, callback, it)
                }
                .addOnProgressListener {
                    reportFontsProgress(callback, this, it)
                }
                .addOnFailureListener {
                    callback?.onError("fonts", it)
                }
    }

    /**
     * Download font file for use
     */

    fun downloadFont(thumb: String, fontName: String, callback: Callback?) {

        // Fetches <fontUrl>/files/<fontName> straight into fontDir under the same name; error,
        // success and progress are all keyed by thumb rather than by the storage path.
        val tempFile = File(fontDir(), fontName)

        val bgRef = FirebaseStorage.getInstance().getReferenceFromUrl("${fontUrl}/files/${fontName}")
        bgRef.getFile(tempFile).addOnFailureListener {
            notifyFontUrlError(callback, thumb, it)
        }.addOnSuccessListener {
            reportFontDone(callback, thumb, it)
        }.addOnProgressListener {
            reportFontProgress(callback, thumb, it)
        }
    }

    /**
     * Shape
     */

    fun shapeDir(): File {
        // Holds svg shapes and their jpg thumbnails from the shape zip.
        val shapeDir = File(filesDir(), "shape");
        if (!shapeDir.exists()) {
            shapeDir.mkdir()
        }
        return shapeDir
    }

    /**
     * Freshness comes from the folder time set by unzipShapeArchive.
     */
    fun hasShapes(): Boolean {
        val shapeDir = shapeDir()

        if (shapeDir.exists() && !isStale(shapeDir)) {
            val files = shapeDir.listFiles()
            return files != null && files.size != 0;
        }

        return false
    }

    /**
     * Always starts with Shape("none") as STATE_LOCAL, so the list has at least one item even
     * before any download.
     */
    fun listShapes(): List<DownloadItem> {
        val shapeDir = shapeDir()


        val list = ArrayList<DownloadItem>()
        // item is reused for each svg found; every one added is a new Shape.
        var item = Shape("none")
        item.process = DownloadItem.STATE_LOCAL
        list.add(item)

        val files = shapeDir.listFiles()

        if (shapeDir.exists() && files != null && files.size != 0) {
            files.forEach {
                if (it.name.endsWith("svg")) {
                    // Local shape items are given URLs built from shapeUrl.
                    item = Shape("${shapeUrl}/${it.name}")
                    item.smallThumb = File(shapeDir, "${it.nameWithoutExtension}.jpg").path
                    item.process = DownloadItem.STATE_LOCAL
                    list.add(item)
                }
            }
        }

        // Return list
        return list
    }

    /**
     * Fetches <shapeUrl>/zip/files.zip into cacheDir/shapes.zip and extracts it into shapeDir;
     * progress, success and error all use the key "shape".
     */
    fun downloadShapes(callback: Callback?) {

        val tempFile = File(context.cacheDir, "shapes.zip")

        val unzFile = shapeDir()
        if (!unzFile.exists()) {
            unzFile.mkdirs()
        }

        tempFile.deleteOnExit()

        val bgRef = FirebaseStorage.getInstance().getReferenceFromUrl("${shapeUrl}/zip/files.zip")
        bgRef.getFile(tempFile)
                .addOnSuccessListener {
                    unzipShapeArchive(tempFile, unzFile, callback, it)
                }
                .addOnProgressListener {
                    reportShapesProgress(callback, this, it)
                }
                .addOnFailureListener {
                    callback?.onError("shape", it)
                }
    }
    fun splitShapeDir(): File {
        // The folder is "slpit_shape" as written; renaming it would leave split shapes already
        // extracted under the old name unseen.
        val shapeDir = File(filesDir(), "slpit_shape");
        if (!shapeDir.exists()) {
            shapeDir.mkdir()
        }
        return shapeDir
    }

    /**
     * Freshness comes from the folder time set by unzipSplitShapes.
     */
    fun hasSplitShapes(): Boolean {
        val shapeDir = splitShapeDir()

        if (shapeDir.exists() && !isStale(shapeDir)) {
            val files = shapeDir.listFiles()
            return files != null && files.size != 0;
        }

        return false
    }

    /**
     * Works like listShapes but over the split folder, with urls from splitShapeUrl and the result
     * typed List<Shape>.
     */
    fun listSplitShapes(): List<Shape> {
        val shapeDir = splitShapeDir()


        val list = ArrayList<Shape>()
        var item = Shape("none")
        item.process = DownloadItem.STATE_LOCAL
        list.add(item)

        val files = shapeDir.listFiles()

        if (shapeDir.exists() && files != null && files.size != 0) {
            files.forEach {
                if (it.name.endsWith("svg")) {
                    item = Shape("${splitShapeUrl}/${it.name}")
                    item.smallThumb = File(shapeDir, "${it.nameWithoutExtension}.jpg").path
                    item.process = DownloadItem.STATE_LOCAL
                    list.add(item)
                }
            }
        }

        // Return list
        return list
    }

    /**
     * Progress and failure are keyed "shape", the same as downloadShapes; only success uses
     * "split_shape".
     */
    fun downloadSplitShapes(callback: Callback?) {

        val tempFile = File(context.cacheDir, "split_shapes.zip")

        val unzFile = splitShapeDir()
        if (!unzFile.exists()) {
            unzFile.mkdirs()
        }

        tempFile.deleteOnExit()

        val bgRef = FirebaseStorage.getInstance().getReferenceFromUrl("${splitShapeUrl}/zip/files.zip")
        bgRef.getFile(tempFile)
                .addOnSuccessListener {
                    unzipSplitShapes(tempFile, unzFile, callback, it)
                }
                .addOnProgressListener {
                    reportShapesProgress(callback, this, it)
                }
                .addOnFailureListener {
                    callback?.onError("shape", it)
                }
    }

    /**
     * Download image for layout or shape
     */

    fun downloadShape(url: String, callback: Callback?) {

        // fname only checks that the url has a last segment; the saved path comes from the last
        // two segments.
        val fname = Uri.parse(url).lastPathSegment

        if (fname.isNullOrEmpty()) {
            callback?.onError(url, RuntimeException("File not found"))
            return;
        }

        // Saved as layoutDir/<category>/<file>, the path the layout list gives the shape.
        val tempFile = File(layoutDir(), Uri.parse(url).pathSegments.takeLast(2).joinToString("/"))
        // parentFile mkdirs creates the category folder when the category zip was never
        // downloaded. Example: a url ending ".../Grid 4/heart_3.svg" is saved as layoutDir/Grid
        // 4/heart_3.svg, where loadLayoutList then lists it.
        tempFile.parentFile?.mkdirs()

        val bgRef = FirebaseStorage.getInstance().getReferenceFromUrl(url)
        bgRef.getFile(tempFile).addOnFailureListener {
            notifyShapeUrlError(callback, url, it)
        }.addOnSuccessListener {
            notifyShapeDone(callback, url, it)
        }.addOnProgressListener {
            reportShapeDownloadProgress(callback, url, it)
        }
    }


    fun fetchBgCatData(callback: Callback?) {
        // Subfolders of bgUrl become BgCat entries in fetchBgCatList; a failure reports "BG_CAT".
        FirebaseStorage.getInstance().getReferenceFromUrl(bgUrl)
                .listAll()
                .addOnSuccessListener { listResult ->
                    fetchBgCatList(this@ResourceLoader, callback, listResult);
                }.addOnFailureListener {
                    callback?.onError("BG_CAT", it)
                }

    }

    fun bgCatFile(): File {
        return File(dataDir(), "bg_cat.json")
    }

    /**
     * One subfolder per background category, filled by downloadBgCat's zip and by downloadBgFile's
     * single files.
     */
    fun bgDir(): File {
        val bgCatDir = File(filesDir(), "bg");
        if (!bgCatDir.exists()) {
            bgCatDir.mkdir()
        }
        return bgCatDir
    }

    /**
     * Checks the category folder, whose time unzipBgCat sets after extraction; an empty or missing
     * folder is false.
     */
    fun hasBgCache(cat: String): Boolean {
        val catDir = File(bgDir(), cat)
        if (catDir.exists() && !isStale(catDir)) {
            val files = catDir.listFiles()
            return files != null && files.size != 0;
        }

        return false;
    }

    // Expiration
    private fun isStale(file: File): Boolean {
        // Stale when the file is missing, has no modified time, or is at least the expiry old. The
        // expiry is the remote-config value "collage_cache_expr_in_minute", never below 10
        // minutes: an unset key reads 0 and gives 10, 30 gives 30, and 12.7 becomes 12 after
        // toInt. The value is read on every call.
        if (file.exists() && file.lastModified() > 0) {
            val cacheExpiredInMinutes = Math.max(10.0, FirebaseRemoteConfig.getInstance().getDouble("collage_cache_expr_in_minute")).toInt()

            // Fresh only while the age in milliseconds is strictly below the expiry: with 10
            // minutes, a file 9 minutes old is fresh and one 10 minutes old is stale.
            if (System.currentTimeMillis() - file.lastModified() < AppPreferences.minutesToMillis(cacheExpiredInMinutes)) {
                Log.d(tag, ": Not Expired")
                return false;
            }
        }
        Log.d(tag, ":  Expired")
        return true
    }

    // Deletes plain files and "json" entries in the data directory
    /** The editors' remembered choices, kept by EditorCache in the "editor_cache" preferences. */
    private val editorState get() = context.getSharedPreferences("editor_cache", Context.MODE_PRIVATE)
    /**
     * True if the preferences file holds any key at all, including keys not written through these
     * setters.
     */
    fun hasSavedState() = editorState.all.isNotEmpty()
    /**
     * apply clears the in-memory values at once and writes to disk in the background.
     */
    fun clearState() = editorState.edit().clear().apply()
    /**
     * Passing null removes the key, as putString does with a null value, so hasSavedState can
     * become false again.
     */
    private fun setSaved(key: String, value: String?) = editorState.edit().putString(key, value).apply()
    /**
     * Each editor has its own key; all five setters go through setSaved.
     */
    fun setSavedLayout(cat: String?) = setSaved("edt_layout_cat", cat)
    fun setSavedBackground(cat: String?) = setSaved("edt_bg_cat", cat)
    fun setSavedFrame(cat: String?) = setSaved("edt_frame_cat", cat)
    fun setSavedSticker(cat: String?) = setSaved("edt_sticker_cat", cat)
    fun setSavedText(cat: String?) = setSaved("edt_text_cat", cat)

    /**
     * Afterwards isCatalogMissing returns true, every load*Cats call returns only its empty or
     * built-in list, and hasTemplateCache, hasStickerCache and isPipCached are false until the
     * fetches run again. Downloaded files under filesDir are left alone.
     */
    fun clearJsonCache() {
        val dataDir = dataDir()
        dataDir.listFiles()?.forEach {
            if (it.isFile || it.extension == "json") {
                it.delete()
            }
        }
    }

    // Load cached background item list

    fun loadBgCats(): List<BgCat> {
        // The catalogue json supplies the remote categories, and a BLUR category goes first as
        // STATE_LOCAL. With no json the result is BLUR alone, so the list is never empty.
        val rawdata = BitmapFileUtil.readString(bgCatFile())

        if (rawdata.isNullOrEmpty() == false) {
            val result = Gson().fromJson<BgCatWrapper>(rawdata, BgCatWrapper::class.java)

            val catDir = bgDir()

            result.list.forEach {
                val catSet = File(catDir, it.name)
                val files = catSet.listFiles()
                // A category counts as downloaded when its folder has any entry, whatever its age.
                if (catSet.exists() && files != null && files.size != 0) {
                    it.process = DownloadItem.STATE_LOCAL
                } else {
                    it.process = DownloadItem.STATE_IDLE
                }
            }

            val blur = BgCat("BLUR")
            blur.process = DownloadItem.STATE_LOCAL
            // Replaces the wrapper's list with a new one, BLUR followed by the parsed entries in
            // their order.
            result.list = listOf(blur) + result.list

            return result.list
        }

        val result = BgCat("BLUR")
        result.process = DownloadItem.STATE_LOCAL
        return listOf(result);
    }

    // Making Local list
    fun loadBgList(cat: BgCat): List<DownloadItem> {
        // Returns an empty list for a category that is not downloaded. Otherwise Bg("PICK") comes
        // first, then each file not starting with "icon", using the file itself as its thumbnail
        // and a url rebuilt from bgUrl and the category.
        val catDir = File(bgDir(), cat.name)

        val list = ArrayList<DownloadItem>()

        val files = catDir.listFiles()

        if (catDir.exists() && files != null && files.size != 0) {
            files.forEach {
                // isFile skips any subfolders the zip created.
                if (it.isFile && !it.name.startsWith("icon")) {
                    val downloadItem = Bg("${bgUrl}/${cat.name}/${it.name}")
                    downloadItem.smallThumb = it.path
                    downloadItem.process = DownloadItem.STATE_LOCAL
                    list.add(downloadItem)
                }
            }

            val item = Bg("PICK")
            item.process = DownloadItem.STATE_LOCAL
            list.add(0, item)
        }

        return list
    }

    fun downloadBgFile(url: String, callback: Callback?) {

        // Example: a url ending ".../Nature/leaf.jpg" is saved as bgDir/Nature/leaf.jpg and is
        // then listed by loadBgList for that category.
        val fname = Uri.parse(url).lastPathSegment

        if (fname.isNullOrEmpty()) {
            callback?.onError(url, RuntimeException("File not found"))
            return;
        }

        // Saved as bgDir/<category>/<file>, where the background panel looks for it.
        val tempFile = File(bgDir(), Uri.parse(url).pathSegments.takeLast(2).joinToString("/"))
        // Creates the category folder when this is its first file.
        tempFile.parentFile?.mkdirs()

        val bgRef = FirebaseStorage.getInstance().getReferenceFromUrl(url)
        bgRef.getFile(tempFile).addOnFailureListener {
            notifyBgUrlError(callback, url, it)
        }.addOnSuccessListener {
            notifyBgDone(callback, url, it)
        }.addOnProgressListener {
            reportBgProgress(callback, url, it)
        }
    }

    /**
     * Same zip layout as the other categories; here errors go through notifyBgCatError and
     * progress never shows below 2 percent.
     */
    fun downloadBgCat(cat: BgCat, callback: Callback?) {

        val bgRef = FirebaseStorage.getInstance().getReferenceFromUrl("${bgUrl}/${cat.name}/zip/files.zip")
        val tempFile = File(context.cacheDir, "${cat.name}.zip")

        val unzipFile = File(bgDir(), cat.name)
        if (!unzipFile.exists()) {
            unzipFile.mkdirs()
        }

        tempFile.deleteOnExit()

        bgRef.getFile(tempFile)
                .addOnSuccessListener {
                    unzipBgCat(tempFile, unzipFile, callback, cat, it)
                }
                .addOnProgressListener {
                    reportBgCatProgress(this, callback, cat, it)
                }
                .addOnFailureListener {
                    notifyBgCatError(callback, cat, it)
                }
    }


    fun stickerDir(): File {
        val stickerCatDir = File(filesDir(), "sticker");
        if (!stickerCatDir.exists()) {
            stickerCatDir.mkdir()
        }
        return stickerCatDir
    }

    fun stickerCatFile(): File {
        // Written by fetchStickerCatList and read by loadStickerCats.
        return File(dataDir(), "sticker_cat.json")
    }

    /**
     * Download Sticker category data
     */
    fun fetchStickerCatData(callback: Callback?) {
        // Subfolders of stickerUrl become categories; their thumbnails are icon.png, not icon.jpg
        // as for the other kinds.
        FirebaseStorage.getInstance().getReferenceFromUrl(stickerUrl)
                .listAll()
                .addOnSuccessListener { listResult ->
                    fetchStickerCatList(this@ResourceLoader, callback, listResult);
                }.addOnFailureListener {
                    callback?.onError("STICKER_CAT", it)
                }

    }


    /**
     * Returns the categories exactly as parsed, with no disk check of their download state.
     */
    fun loadStickerCats(): List<ImgStickerCat> {
        val rawdata = BitmapFileUtil.readString(stickerCatFile())
        if (rawdata.isNullOrEmpty() == false) {
            val result = Gson().fromJson<ImgStickerCatWrapper>(rawdata, ImgStickerCatWrapper::class.java)

            return result.list
        }

        return ArrayList<ImgStickerCat>()
    }

    fun stickerFile(cat: String): File {
        // One json per category, named STICKER_<cat>.json and written by fetchStickerList.
        return File(dataDir(), "STICKER_$cat.json")
    }

    /**
     * Same rule as hasTemplateCache: the json must exist, be non-empty and be within the expiry.
     */
    fun hasStickerCache(cat: String): Boolean {
        val file = stickerFile(cat)
        return (file.exists() && !isStale(file) && file.length() > 0)
    }

    /**
     * For each sticker the last two url path segments give the category and the file name:
     * ".../cats/a.png" maps to stickerDir/cats/a.png. If that file exists, its local path becomes
     * the thumbnail and the item is STATE_LOCAL.
     */
    fun loadStickerList(cat: ImgStickerCat): List<ImgSticker> {
        val rawdata = BitmapFileUtil.readString(stickerFile(cat.name))

        if (rawdata.isNullOrEmpty() == false) {
            val result = Gson().fromJson<ImgStickerWrapper>(rawdata, ImgStickerWrapper::class.java)

            result.list.forEach {
                var files = Uri.parse(it.url).pathSegments
                val fname = files[files.size - 1]
                val catName = files[files.size - 2]

                if (!catName.isNullOrEmpty() && !fname.isNullOrEmpty()) {
                    val img = File(stickerDir(), "${catName}/${fname}")
                    if (img.exists()) {
                        // Only local items get their thumbnail replaced; the rest keep the remote
                        // thumb url from the json.
                        it.smallThumb = img.path
                        it.process = DownloadItem.STATE_LOCAL
                    } else {
                        it.process = DownloadItem.STATE_IDLE
                    }
                }
            }

            return result.list
        }

        return ArrayList<ImgSticker>()
    }

    /**
     * Loading data for image sticker list
     */
    fun fetchStickerItems(cat: ImgStickerCat, callback: Callback?) {
        // Lists one category's files; fetchStickerList saves them and reports "STICKER_LIST".
        FirebaseStorage.getInstance().getReferenceFromUrl("${stickerUrl}/${cat.name}")
                .listAll()
                .addOnSuccessListener { listResult ->
                    fetchStickerList(this@ResourceLoader, cat, callback, listResult);
                }.addOnFailureListener {
                    callback?.onError("STICKER_LIST", it)
                }


    }


    /**
     * Extracts into stickerDir/<cat>, the same folder downloadFile uses for single stickers, so
     * loadStickerList then finds them as local.
     */
    private fun unzipStickerCatInto(f: File, cat: ImgStickerCat) {
        // Unzip file
        val unzipFile = File(stickerDir(), cat.name)
        if (unzipFile.exists()) {
            unzipFile.mkdirs()
        }
        ZipWriter(f).extractTo(unzipFile.path)
    }


    /**
     * The zip from <stickerUrl>/<cat>/zip/files.zip goes to cacheDir/<cat>.zip; progress never
     * shows below 3 percent, and success runs the extraction through unzipStickerCat.
     */
    fun downloadStickerCat(cat: ImgStickerCat, callback: Callback?) {

        Log.d(tag, ": downloadStickerCat${cat.name}")

        val tempFile = File(context.cacheDir, "${cat.name}.zip")

        tempFile.deleteOnExit()

        FirebaseStorage
                .getInstance()
                .getReferenceFromUrl("${stickerUrl}/${cat.name}/zip/files.zip")
                .getFile(tempFile)
                .addOnProgressListener {
                    reportStickerCatProgress(callback, cat, this, it)
                }
                .addOnSuccessListener {
                    unzipStickerCat(this, tempFile, cat, callback, it)
                }
                .addOnFailureListener {
                    callback?.onError(cat.name, it)
                }
    }


    /**
     * Used for single stickers: saves to stickerDir/<second-last segment>/<last segment>, the same
     * path loadStickerList checks.
     */
    fun downloadFile(url: String, callback: Callback?) {

        val fileUri = Uri.parse(url)
        val pathSegments = fileUri.pathSegments

        val fname = pathSegments[pathSegments.size - 1]
        val catDir = pathSegments[pathSegments.size - 2]

        // Both segments must be non-empty; otherwise onError gets the url and nothing is fetched.
        if (catDir.isNullOrEmpty() || fname.isNullOrEmpty()) {
            callback?.onError(url, RuntimeException("File not found"))
            return;
        }

        // mkdirs creates the category folder when the category zip was never downloaded.
        val cacheDir = File(stickerDir(), catDir)
        cacheDir.mkdirs()

        val tempFile = File(cacheDir, fname)

        FirebaseStorage
                .getInstance()
                .getReferenceFromUrl(url)
                .getFile(tempFile)
                .addOnFailureListener {
                    notifyUrlError(callback, url, it)
                }
                .addOnSuccessListener {
                    notifyUrlDone(callback, url, it)
                }
                .addOnProgressListener {
                    reportUrlProgress(callback, url, it)
                }

    }

    /**
     * Each pip zip unzips into its own subfolder here, named after the zip minus ".zip".
     */
    fun pipDir(): File {
        val pipCatDir = File(filesDir(), "pip");
        if (!pipCatDir.exists()) {
            pipCatDir.mkdir()
        }
        return pipCatDir
    }

    fun pipJsonFile(): File {
        // Pip has no category level, so one list json holds every item.
        return File(dataDir(), "PIP.json")
    }

    /**
     * Download PIP list data
     */
    fun fetchPipData(callback: Callback?) {
        // Lists files (not subfolders) under pipUrl; savePipList turns each image into one Pip.
        FirebaseStorage.getInstance().getReferenceFromUrl(pipUrl)
                .listAll()
                .addOnSuccessListener { listResult ->
                    savePipList(this@ResourceLoader, callback, listResult)
                }.addOnFailureListener {
                    callback?.onError("PIP_LIST", it)
                }
    }

    /**
     * Same rule as hasTemplateCache, applied to PIP.json.
     */
    fun isPipCached(): Boolean {
        val file = pipJsonFile()
        return (file.exists() && !isStale(file) && file.length() > 0)
    }

    fun loadPipList(): List<Pip> {
        val rawdata = BitmapFileUtil.readString(pipJsonFile())
        if (rawdata.isNullOrEmpty() == false) {
            val result = Gson().fromJson<PipWrapper>(rawdata, PipWrapper::class.java)

            val catDir = pipDir()

            result.list.forEach {
                // Example: a url ending "frame1.zip" gives the folder pipDir/frame1 and the
                // thumbnail pipDir/frame1/frame1.jpg.
                val fname = Uri.parse(it.url).lastPathSegment
                if (fname.isNullOrEmpty() == false) {
                    val unzipdir = File(catDir, fname!!.replace(".zip", ""))
                    val exists = unzipdir.exists()

                    if (exists) {
                        // The thumbnail is the jpg named after the unzip directory, inside it.
                        val img = File(unzipdir, "${unzipdir.name}.jpg")
                        if (img.exists()) {
                            it.smallThumb = img.path
                        }
                        // A downloaded item is STATE_LOCAL even without its jpg; its thumbnail
                        // then stays the remote one from the json.
                        it.process = DownloadItem.STATE_LOCAL
                    } else {
                        it.process = DownloadItem.STATE_IDLE
                    }
                }
            }

            return result.list
        }

        return ArrayList<Pip>()
    }

    /**
     * Downloads to cacheDir/pip_download and then extracts into pipDir/<name>, which loadPipList
     * takes as the downloaded mark.
     */
    fun downloadPip(url: String, callback: Callback?) {
        Log.d(tag, ":downloadPip $url")

        val fname = Uri.parse(url).lastPathSegment

        if (fname.isNullOrEmpty()) {
            callback?.onError(url, RuntimeException("File not found"))
            return;
        }

        val cacheDir = File(context.cacheDir, "pip_download")
        cacheDir.mkdirs()

        val tempFile = File(cacheDir, fname)

        FirebaseStorage.getInstance()
                .getReferenceFromUrl(url)
                .getFile(tempFile)
                .addOnFailureListener {
                    notifyPipUrlError(callback, url, it)
                }
                .addOnSuccessListener {
                    unzipPipZip(this@ResourceLoader, fname, tempFile, callback, url, it)
                }
                .addOnProgressListener {
                    reportPipProgress(callback, url, it)
                }
    }

    // True when any catalogue json file is missing
    fun isCatalogMissing(): Boolean {
        // Checks existence, not age, of five catalogue files: bg, sticker, layout, template and
        // filter. PIP.json, fonts and shapes do not count.
        return !bgCatFile().exists() || !stickerCatFile().exists() || !layoutCatFile().exists() || !templateCatFile().exists() || !filterCatFile().exists()
    }


    // Private Block
    private fun fetchBgCatList(loader: ResourceLoader, callback: Callback?, listResult: ListResult?) {

        // Save all category
        val downloadItems: List<BgCat> = listResult!!.prefixes.map {
            // Each subfolder of bgUrl becomes a BgCat whose thumbnail url points at
            // <cat>/thumb/icon.jpg.
            val item = BgCat(it.name);
            item.smallThumb = "${loader.bgUrl}/${it.name}/thumb/icon.jpg"
            item
        }

        val wrapper = BgCatWrapper(downloadItems);
        val json = Gson().toJson(wrapper)

        Log.d(loader.tag, ":fetchBgCatData $json")

        // Saved before onSuccess, so loadBgCats sees the new list at once.
        BitmapFileUtil.writeString(json, loader.bgCatFile())

        callback?.onSuccess("BG_CAT")
    }

    private fun unzipBgCat(tempFile: File, unzipFile: File, callback: Callback?, cat: BgCat, taskSnapshot: FileDownloadTask.TaskSnapshot) {
        // The folder's modified time is set only after extraction returns; an exception from
        // extraction goes to onError with the category name.
        try {
            // Unzip file
            ZipWriter(tempFile).extractTo(unzipFile.path)

            // Mark data ready for usage
            unzipFile.setLastModified(System.currentTimeMillis())
            callback?.onSuccess(cat.name)
        } catch (e: Exception) {
            callback?.onError(cat.name, e)
        }
    }

    private fun unzipFilterCat(catDir: File, tempFile: File, callback: Callback?, cat: FilterCat, taskSnapshot: FileDownloadTask.TaskSnapshot) {
        // Creates the category folder here, after the download, before extracting into it.
        if (!catDir.exists()) {
            catDir.mkdirs()
        }

        try {
            // Unzip file
            ZipWriter(tempFile).extractTo(catDir.path)

            // Mark data ready for usage
            catDir.setLastModified(System.currentTimeMillis())
            callback?.onSuccess(cat.name)
        } catch (e: Exception) {
            callback?.onError(cat.name, e)
        }
    }

    private fun unzipLayoutCat(tempFile: File, unzipFile: File, callback: Callback?, cat: LayoutCat, taskSnapshot: FileDownloadTask.TaskSnapshot) {
        // Resetting the folder time after extraction is what lets hasLayoutFiles report this
        // category as fresh.
        try {
            // Unzip file
            ZipWriter(tempFile).extractTo(unzipFile.path)

            // Mark data ready for usage
            unzipFile.setLastModified(System.currentTimeMillis())
            callback?.onSuccess(cat.name)
        } catch (e: Exception) {
            callback?.onError(cat.name, e)
        }
    }

    private fun fetchStickerCatList(loader: ResourceLoader, callback: Callback?, listResult: ListResult?) {

        // Save all category
        val downloadItems: List<ImgStickerCat> = listResult!!.prefixes.map {
            val item = ImgStickerCat(it.name);
            // Sticker category thumbnails use icon.png.
            item.smallThumb = "${loader.stickerUrl}/${it.name}/thumb/icon.png"
            item
        }

        val wrapper = ImgStickerCatWrapper(downloadItems.toMutableList());
        val json = Gson().toJson(wrapper)

        Log.d(loader.tag, ":fetchStickerCatData $json")

        BitmapFileUtil.writeString(json, loader.stickerCatFile())

        callback?.onSuccess("STICKER_CAT")
    }


    private fun fetchStickerList(loader: ResourceLoader, cat: ImgStickerCat, callback: Callback?, listResult: ListResult?) {

        // Uses items, the files in the category folder, so its zip and thumb subfolders are not
        // listed as stickers.
        val stickers: List<ImgSticker> = listResult!!.items.map {

            val item = ImgSticker("${loader.stickerUrl}/${cat.name}/${it.name}")
            // The thumbnail is the same file name under the category's thumb subfolder, as a
            // remote url.
            item.smallThumb = "${loader.stickerUrl}/${cat.name}/thumb/${it.name}"
            item
        }


        val wrapper = ImgStickerWrapper(stickers.toMutableList());
        val json = Gson().toJson(wrapper)

        Log.d(loader.tag, ":fetchStickerData $json")

        BitmapFileUtil.writeString(json, loader.stickerFile(cat.name))
        callback?.onSuccess("STICKER_LIST")

    }

    private fun unzipStickerCat(loader: ResourceLoader, f: File, cat: ImgStickerCat, callback: Callback?, taskSnapshot: FileDownloadTask.TaskSnapshot?) {

        // Any exception from extraction is reported through onError with the category name, not
        // thrown.
        try {
            loader.unzipStickerCatInto(f, cat)

            callback?.onSuccess(cat.name)
        } catch (e: Exception) {
            callback?.onError(cat.name, e)
        }
    }

    private fun savePipList(loader: ResourceLoader, callback: Callback?, listResult: ListResult) {
        val items: MutableList<Pip> = mutableListOf();

        listResult.items.forEach {

            // Example: the image "frame1.jpg" gives url <pipUrl>_zip/frame1.zip on a sibling root
            // and thumbnail <pipUrl>/frame1.jpg. A name without ".jpg" is kept unchanged in the
            // zip url.
            val url = "${loader.pipUrl}_zip/${it.name.replace(".jpg", ".zip")}"

            val item = Pip(url)
            item.smallThumb = "${loader.pipUrl}/${it.name}"

            items.add(item)

        }

        val wrapper = PipWrapper(items);
        val json = Gson().toJson(wrapper)

        Log.d(loader.tag, ":fetchPipData $json")

        BitmapFileUtil.writeString(json, loader.pipJsonFile())

        callback?.onSuccess("PIP_LIST")
    }

    // Background category progress never shows below 2%
    private fun reportBgCatProgress(loader: ResourceLoader, callback: Callback?, cat: BgCat, it: FileDownloadTask.TaskSnapshot) {

        // Example: 0 of 4096 bytes gives 0 and shows 2; 2048 of 4096 gives 50.
        val progress = loader.percentOf(it)

        callback?.onProgress(cat.name, Math.max(2, progress));
    }

    private fun reportBgProgress(callback: Callback?, url: String, it: FileDownloadTask.TaskSnapshot) {
        // The division is done in Long before toInt, and a total of zero or less reports 0.
        val progress = (if (it.totalByteCount > 0) ((100 * it.bytesTransferred) / it.totalByteCount) else 0)

        callback?.onProgress(url, progress.toInt());
    }

    private fun notifyPipUrlError(callback: Callback?, url: String, it: Exception) {
        callback?.onError(url, it)
    }

    private fun reportPipProgress(callback: Callback?, url: String, it: FileDownloadTask.TaskSnapshot) {
        val progress = (if (it.totalByteCount > 0) ((100 * it.bytesTransferred) / it.totalByteCount) else 0)
        callback?.onProgress(url, progress.toInt());
    }

    /**
     * No modified time is set here; isPipCached reads pip freshness from PIP.json, not from this
     * folder.
     */
    private fun unzipPipZip(loader: ResourceLoader, fname: String, tempFile: File, callback: Callback?, url: String, it: FileDownloadTask.TaskSnapshot) {

        // The folder name drops every ".zip" in fname, matching loadPipList's lookup.
        val unzipdir = File(loader.pipDir(), fname.replace(".zip", ""))

        if (!unzipdir.exists()) {
            unzipdir.mkdirs()
        }

        try {
            // Unzip file
            ZipWriter(tempFile).extractTo(unzipdir.path)

            // Mark data ready for usage
            callback?.onSuccess(url)
        } catch (e: Exception) {
            callback?.onError(url, e)
        }
    }

    private fun notifyUrlError(callback: Callback?, url: String, it: Exception) {
        callback?.onError(url, it)
    }

    private fun reportUrlProgress(callback: Callback?, url: String, taskSnapshot: FileDownloadTask.TaskSnapshot) {
        val progress = (if (taskSnapshot.totalByteCount > 0) ((100 * taskSnapshot.bytesTransferred) / taskSnapshot.totalByteCount) else 0)
        callback?.onProgress(url, progress.toInt());
    }

    private fun notifyUrlDone(callback: Callback?, url: String, it: FileDownloadTask.TaskSnapshot) {
        callback?.onSuccess(url)
    }

    private fun reportStickerCatProgress(callback: Callback?, cat: ImgStickerCat, loader: ResourceLoader, it: FileDownloadTask.TaskSnapshot) {
        // Sticker category progress never shows below 3 percent.
        callback?.onProgress(cat.name, Math.max(loader.percentOf(it), 3));
    }

    private fun reportShapesProgress(callback: Callback?, loader: ResourceLoader, it: FileDownloadTask.TaskSnapshot) {
        // Uses the fixed key "shape" for both shape sets.
        callback?.onProgress("shape", loader.percentOf(it));
    }

    private fun unzipFonts(tempFile: File, unzipFile: File, callback: Callback?, taskSnapshot: FileDownloadTask.TaskSnapshot) {
        // Resetting fontDir's time after extraction is what hasFontFiles checks.
        try {
            // Unzip file
            ZipWriter(tempFile).extractTo(unzipFile.path)

            // Mark data ready for usage
            unzipFile.setLastModified(System.currentTimeMillis())
            callback?.onSuccess("fonts")
        } catch (e: Exception) {
            callback?.onError("fonts", e)
        }
    }

    private fun reportFontsProgress(callback: Callback?, loader: ResourceLoader, it: FileDownloadTask.TaskSnapshot) {
        callback?.onProgress("fonts", loader.percentOf(it));
    }

    private fun notifyFontUrlError(callback: Callback?, url: String, it: Exception) {
        callback?.onError(url, it)
    }

    private fun reportFontProgress(callback: Callback?, url: String, taskSnapshot: FileDownloadTask.TaskSnapshot) {
        val progress = (if (taskSnapshot.totalByteCount > 0) ((100 * taskSnapshot.bytesTransferred) / taskSnapshot.totalByteCount) else 0)
        callback?.onProgress(url, progress.toInt());
    }

    private fun reportFontDone(callback: Callback?, url: String, taskSnapshot: FileDownloadTask.TaskSnapshot) {
        callback?.onSuccess(url)
    }

    private fun reportFilterCatProgress(callback: Callback?, cat: FilterCat, loader: ResourceLoader, it: FileDownloadTask.TaskSnapshot) {
        var progress = loader.percentOf(it)
        // Filter category progress never shows below 5 percent.
        callback?.onProgress(cat.name, Math.max(5, progress));
    }

    private fun reportShapeDownloadProgress(callback: Callback?, url: String, taskSnapshot: FileDownloadTask.TaskSnapshot) {
        val progress = (if (taskSnapshot.totalByteCount > 0) ((100 * taskSnapshot.bytesTransferred) / taskSnapshot.totalByteCount) else 0)
        callback?.onProgress(url, progress.toInt());
    }

    private fun reportTemplateProgress(callback: Callback?, url: String, taskSnapshot: FileDownloadTask.TaskSnapshot) {
        val progress = (if (taskSnapshot.totalByteCount > 0) ((100 * taskSnapshot.bytesTransferred) / taskSnapshot.totalByteCount) else 0)
        callback?.onProgress(url, progress.toInt());
    }

    private fun reportLayoutCatProgress(callback: Callback?, cat: LayoutCat, loader: ResourceLoader, it: FileDownloadTask.TaskSnapshot) {
        // No floor here: a download that has not started shows 0.
        callback?.onProgress(cat.name, loader.percentOf(it));
    }

    private fun percentOf(it: FileDownloadTask.TaskSnapshot): Int {
        // Whole percent, truncated: 1023 of 2048 bytes gives 49. The multiply and divide happen in
        // Long, so large files do not overflow before toInt; a total of zero or less gives 0.
        return if (it.totalByteCount > 0) {
            ((100 * it.bytesTransferred) / it.totalByteCount).toInt()
        } else {
            0
        }
    }

    private fun notifyFilterDone(callback: Callback?, url: String, taskSnapshot: FileDownloadTask.TaskSnapshot) {
        callback?.onSuccess(url)
    }

    private fun notifyFilterUrlError(callback: Callback?, url: String, it: Exception) {
        callback?.onError(url, it)
    }

    private fun reportFilterProgress(callback: Callback?, url: String, taskSnapshot: FileDownloadTask.TaskSnapshot) {
        val progress = (if (taskSnapshot.totalByteCount > 0) ((100 * taskSnapshot.bytesTransferred) / taskSnapshot.totalByteCount) else 0)
        callback?.onProgress(url, progress.toInt());
    }

    private fun notifyBgCatError(callback: Callback?, cat: BgCat, it: Exception) {
        callback?.onError(cat.name, it)
    }

    private fun notifyBgUrlError(callback: Callback?, url: String, it: Exception) {
        callback?.onError(url, it)
    }

    private fun notifyBgDone(callback: Callback?, url: String, it: FileDownloadTask.TaskSnapshot) {
        callback?.onSuccess(url)
    }

    private fun unzipShapeArchive(tempFile: File, unzipFile: File, callback: Callback?, taskSnapshot: FileDownloadTask.TaskSnapshot) {
        // Resetting shapeDir's time after extraction is what hasShapes checks.
        try {
            // Unzip file
            ZipWriter(tempFile).extractTo(unzipFile.path)

            // Mark data ready for usage
            unzipFile.setLastModified(System.currentTimeMillis())
            callback?.onSuccess("shape")
        } catch (e: Exception) {
            callback?.onError("shape", e)
        }
    }

    private fun unzipSplitShapes(tempFile: File, unzipFile: File, callback: Callback?, taskSnapshot: FileDownloadTask.TaskSnapshot) {
        // Resetting the split folder's time after extraction is what hasSplitShapes checks.
        try {
            // Unzip file
            ZipWriter(tempFile).extractTo(unzipFile.path)

            // Mark data ready for usage
            unzipFile.setLastModified(System.currentTimeMillis())
            callback?.onSuccess("split_shape")
        } catch (e: Exception) {
            callback?.onError("split_shape", e)
        }
    }

    private fun notifyShapeUrlError(callback: Callback?, url: String, it: Exception) {
        callback?.onError(url, it)
    }

    private fun notifyShapeDone(callback: Callback?, url: String, it: FileDownloadTask.TaskSnapshot) {
        callback?.onSuccess(url)
    }

    private fun unzipTemplateZip(loader: ResourceLoader, fname: String, tempFile: File, callback: Callback?, url: String, it: FileDownloadTask.TaskSnapshot) {
        // The folder name drops every ".zip" in fname, matching the lookup in loadTemplateList.
        val catDir = File(loader.templateDir(), fname.replace(".zip", ""))

        catDir.mkdirs()

        try {
            // Unzip file
            ZipWriter(tempFile).extractTo(catDir.path)

            // Mark data ready for usage
            callback?.onSuccess(url)
        } catch (e: Exception) {
            callback?.onError(url, e)
        }
    }

    private fun fetchTemplateCatList(loader: ResourceLoader, callback: Callback?, listResult: ListResult?) {
        // Save all category
        val downloadItems: List<TemplateCat> = listResult!!.prefixes.map {
            val item = TemplateCat(it.name);
            item.smallThumb = "${loader.templateUrl}/${it.name}/thumb/icon.jpg"
            item
        }

        val wrapper = TemplateCatWrapper(downloadItems.toMutableList());
        val json = Gson().toJson(wrapper)

        Log.d(loader.tag, ":fetchTemplateCatData $json")

        // Saved before onSuccess("TEMPLATE_CAT"), so the listener can call loadTemplateCats at
        // once.
        BitmapFileUtil.writeString(json, loader.templateCatFile())

        callback?.onSuccess("TEMPLATE_CAT")

    }

    private fun saveTemplateList(loader: ResourceLoader, cat: TemplateCat, callback: Callback?, listResult: ListResult?) {
        val items: MutableList<Template> = mutableListOf();

        listResult!!.items.forEach {

            // Example: "card1.jpg" in category cat gives url <templateUrl>_zip/card1.zip, whose
            // path carries no category, and thumbnail <templateUrl>/cat/card1.jpg.
            val url = "${loader.templateUrl}_zip/${it.name.replace(".jpg", ".zip")}"

            val item = Template(url)
            item.smallThumb = "${loader.templateUrl}/${cat.name}/${it.name}"

            items.add(item)

        }

        val wrapper = TemplateWrapper(items);
        val json = Gson().toJson(wrapper)

        Log.d(loader.tag, ":fetchTemplateData $json")

        // Overwrites that category's list json, which also resets the time hasTemplateCache reads.
        BitmapFileUtil.writeString(json, loader.templateFile(cat.name))

        callback?.onSuccess("TEMPLATE_LIST")
    }

    // The calls above under the names the editor panels use.
    fun loadCatList() = loadBgCats()
    /**
     * These delegate directly. filtersOf keeps only Filter items, which here means all of
     * loadFilterList's items, the leading empty one included.
     */
    fun filterCategories() = loadFilterCats()
    fun filtersOf(cat: FilterCat) = loadFilterList(cat).filterIsInstance<Filter>()
    fun downloadCategory(cat: FilterCat, callback: Callback?) = downloadFilterCat(cat, callback)
    fun hasDownloadedShapes() = hasShapes()
    fun getShapes() = listShapes()
    fun getShapesDir() = shapeDir()
    fun downloadFileFromUrl(url: String, callback: Callback?) = downloadFile(url, callback)
    /**
     * Rereads the raw resource on each call, as defaultColors does.
     */
    fun colors() = defaultColors()
    fun hasFonts() = hasFontFiles()
    fun fonts() = listFonts()
}
