/*
 * Base activity for collage screens that hosts one editor fragment at a time in the layout_editor
 * container, keeps per-piece bitmaps as PNG files under cacheDir/temp, loads images through Glide
 * with a size cap, and saves a finished bitmap to the gallery before opening ResultDetailActivity.
 * The temp directory is wiped in setupViews and again in onDestroy, so cached pieces last only for
 * one activity instance. The Glide loaders call submit().get(), which blocks the calling thread
 * until the image is ready. Most picker callbacks return fixed defaults; only the chosen bucket id
 * is persisted, in shared preferences.
 */
package app.ads.config

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import app.album.AnimatedFragment
import app.base.BaseActivity
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.storage.FirebaseStorage
import imagefilter.LutFilterApplier
import java.io.File
import judi.com.kottlinbase.R
import judi.com.kottlinbase.model.Adjust
import judi.com.kottlinbase.ui.result.ResultDetailActivity
import lookup.LutFilter
import task.LoadCallback
import util.BitmapFileUtil
import util.LutUtil

abstract class BaseCollageActivity<VB : ViewBinding> : BaseActivity<VB>(), AlbumPickerCallbacks {
    /**
     * Created lazily by getResourceLoader and replaced with a fresh instance in setupViews.
     */
    var editorHelper: ResourceLoader? = null
    /**
     * The property's generated JVM setter is named setSaved(boolean), the same signature as the
     * explicit setSaved below, so it is renamed to avoid the clash.
     */
    @set:JvmName("savedSet")
    var isSaved = false
    fun setSaved(value: Boolean) { isSaved = value }
    val requestCode = 100001

    companion object {
        val maxSize = 720
    }

    override fun canAnimate(): Boolean {
        return true
    }

    // Applies the adjust's LUT file to the bitmap, or returns null when the LUT file is missing or empty
    fun applyLut(bitmap: Bitmap, adjust: Adjust): Bitmap? {
        val file = File(adjust.lut)
        if (file.exists() && file.length() > 0L) {
            val applier = LutFilterApplier(this)
            val filter = LutFilter()
            filter.setLookupBitmap(BitmapFactory.decodeFile(adjust.lut))
            // lutLevel is read as a 0–100 value and scaled onto the filter's 0–1 intensity range.
            filter.setIntensity(LutUtil.mapRange(adjust.lutLevel.toFloat(), 0.0f, 100.0f, 0.0f, 1.0f))
            applier.setFilter(filter)
            return applier.applyFilter(bitmap)
        }
        return null
    }

    fun showEditor(editor: AnimatedFragment<*>) {
        // Transactions are only started while resumed, and any exception from commit is swallowed,
        // so a swap that cannot run leaves the current editor in place.
        if (!resumed) return
        try {
            // replace drops whatever editor the container held, so at most one editor is shown at
            // a time.
            supportFragmentManager.beginTransaction().setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_right
            ).replace(R.id.layout_editor, editor)
                .commit()
        } catch (ignored: Exception) {
        }
    }

    fun showEditorFragment(editor: AnimatedFragment<*>) = showEditor(editor)

    fun getCurrentFragment() = editorFragment

    /**
     * Null both when the container is empty and when it holds a fragment that is not an
     * AnimatedFragment.
     */
    val editorFragment: AnimatedFragment<*>?
        get() {
            val f = supportFragmentManager.findFragmentById(R.id.layout_editor)
            if (f != null && f is AnimatedFragment<*>) {
                return f
            }
            return null
        }

    /**
     * Returns true once a removal is committed, and false when the container is empty, the
     * fragment is not added, or the transaction throws. The commit is asynchronous, so the
     * fragment can still be found right after this returns.
     */
    fun removeEditorFragment(): Boolean {
        try {
            val f = supportFragmentManager.findFragmentById(R.id.layout_editor)
            if (f != null && f.isAdded) {
                supportFragmentManager.beginTransaction().setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_right
                ).remove(f)
                    .commit()
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    fun getPieceCacheFile(originPath: String): File? {
        val uri = Uri.parse(originPath)
        val name = uri.lastPathSegment
        if (name == null || name.isEmpty()) return null

        val cacheDir = File(cacheDir, "temp")
        // Called on every lookup because setupViews and onDestroy delete the whole directory.
        cacheDir.mkdirs()
        return File(cacheDir, "$name.png")
    }

    fun cachePiece(originPath: String, bitmap: Bitmap) {
        val cache = getPieceCacheFile(originPath) ?: return
        // The file is resolved on the caller's thread and written in the background, so the bitmap
        // must stay usable until the write finishes.
        runInBackground {
            cachePieceSync(bitmap, cache)
        }
    }

    private fun cachePieceSync(piece: Bitmap, cache: File) {
        Log.d(className, ": cachingPieceSync" + piece.width + "/" + piece.height + "/" + cache.path)
        // Removes the old file so the new piece replaces it rather than mixing with stale data.
        if (cache.exists()) cache.delete()
        BitmapFileUtil.saveBitmap(this, cache.path, piece)
    }

    fun deletePieceCached(originPath: String) {
        Log.d(className, ": deletePieceCached")
        val cache = getPieceCacheFile(originPath)
        if (cache != null && cache.exists()) cache.delete()
    }

    /**
     * Returns null when there is no cache file, the file is empty, or Glide fails. Glide's disk
     * and memory caches are skipped so a file rewritten for the same path is read fresh instead of
     * being served from an earlier load.
     */
    fun loadCachedBitmap(originPath: String): Bitmap? {
        val cache = getPieceCacheFile(originPath) ?: return null
        return if (cache.exists() && cache.length() > 0) {
            try {
                Glide.with(this)
                    .asBitmap()
                    .load(cache)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .submit().get()
            } catch (e: java.lang.Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * The longer side is capped at limitSize by LimitSizeTransformation, and any failure,
     * including one from get(), ends in null.
     */
    fun loadBitmapFromUri(uri: String, limitSize: Int): Bitmap? {
        try {
            return Glide.with(this)
                .asBitmap()
                .load(uri)
                .transform(LimitSizeTransformation(limitSize))
                .apply(RequestOptions().error(R.drawable.ic_gallery).diskCacheStrategy(
                    DiskCacheStrategy.NONE).skipMemoryCache(true))
                .submit().get()
        } catch (ignored: Exception) {
        }
        return null
    }

    /**
     * Same request as loadBitmapFromUri, but it yields a Drawable.
     */
    fun loadDrawableFromUri(uri: String, limitSize: Int): Drawable? {
        try {
            return Glide.with(this)
                .asDrawable()
                .load(uri)
                .transform(LimitSizeTransformation(limitSize))
                .apply(RequestOptions().error(R.drawable.ic_gallery).diskCacheStrategy(
                    DiskCacheStrategy.NONE).skipMemoryCache(true))
                .submit().get()
        } catch (ignored: Exception) {
        }
        return null
    }

    override fun onFlagChanged(p: Boolean) {

    }

    /**
     * Stored under "key_bucket_id" so getBucketId can return the same album later; getBucketId
     * returns "" when nothing has been stored.
     */
    override fun onBucketSelected(id: String) {
        getSharedPreferences("image_picker", Context.MODE_PRIVATE)
            .edit().putString("key_bucket_id", id).apply()
    }

    override fun getBucketId(): String {
        return getSharedPreferences("image_picker", Context.MODE_PRIVATE).getString("key_bucket_id", "")!!
    }

    override fun getItems(): MutableList<Any>? {
        // Returns a new empty list on each call.
        return arrayListOf()
    }

    override fun onPositionChanged(position: Int) {

    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun isToolEnabled(): Boolean {
        return true
    }

    override fun isPanelEnabled(): Boolean {
        return true
    }

    override fun isMultiSelectEnabled(): Boolean {
        return true
    }

    override fun onPathSelected(path: String) {

    }

    override fun onIndexSelected(index: Int) {

    }

    override fun onShapeSelected(shapePath: String) {

    }

    fun onCloseClick(view: View) {
        this.onBackPressedDispatcher.onBackPressed()
    }

    override fun getResourceLoader(): ResourceLoader {
        if (null == this.editorHelper) this.editorHelper = ResourceLoader(this)
        return this.editorHelper!!
    }

    /**
     * Shows the progress dialog, then passes a callback whose save() produces a uri string;
     * onResult casts the result back to that string.
     */
    fun saveBitmap(bitmap: Bitmap) {
        this.showDialog()
        this.runTask(object : LoadCallback {
            override fun onResult(result: Any) {
                // When the activity is finishing, nothing is shown and the dialog is not dismissed
                // here.
                if (!this@BaseCollageActivity.isFinishing) {
                    val savedUri: String = result as String
                    // An empty uri is how save() signals failure.
                    if (savedUri.isEmpty()) {
                        this@BaseCollageActivity.dismissDialog()
                        Toast.makeText(
                            this@BaseCollageActivity,
                            R.string.save_failed, Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Marked saved before the result screen is launched with the uri in
                        // "arg_uri".
                        this@BaseCollageActivity.isSaved = true
                        this@BaseCollageActivity.dismissDialog()
                        val intent = Intent(this@BaseCollageActivity, ResultDetailActivity::class.java)
                        intent.putExtra("arg_uri", savedUri)
                        startActivity(intent)
                    }
                }
            }

            override fun save(): String {
                // The millisecond timestamp keeps the names of repeated saves distinct.
                val fileName: String = "GridFoto_" + System.currentTimeMillis() + ".png"
                // API 29 and above writes through MediaStore. Older versions write into
                // DCIM/GridFoto and scan the file so it shows up in the gallery.
                if (Build.VERSION.SDK_INT >= 29) {
                    val storedUri: String? = BitmapFileUtil.saveToMediaStore(
                        this@BaseCollageActivity,
                        bitmap,
                        fileName,
                        "GridFoto",
                        Bitmap.CompressFormat.PNG
                    )
                    // Null or empty both collapse to "", which onResult treats as failure.
                    return if (storedUri.isNullOrEmpty()) "" else storedUri
                } else {
                    val dir: File = BitmapFileUtil.getChildDir(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM
                        ), "GridFoto"
                    )
                    if (!dir.exists()) dir.mkdirs()
                    val path: String = BitmapFileUtil.saveToDirectory(
                        this@BaseCollageActivity,
                        Bitmap.CompressFormat.PNG,
                        dir,
                        bitmap,
                        fileName
                    )
                    MediaScannerConnection.scanFile(
                        this@BaseCollageActivity,
                        arrayOf<String>(path),
                        arrayOf<String>("image/*"),
                        null
                    )
                    // getUriForFile throws unless a FileProvider with this authority is declared
                    // and its paths cover the file.
                    return FileProvider.getUriForFile(
                        this@BaseCollageActivity,
                        "com.example.collagemaker.layout",
                        File(path)
                    ).toString()
                }
            }
        })
    }

    override fun onDestroy() {
        // Deletes all cached pieces before the base class tears down.
        val temp = File(cacheDir, "temp")
        if (temp.exists()) temp.deleteRecursively()
        super.onDestroy()
    }

    override fun setupViews() {
        // Caps Firebase Storage download and operation retries at 10 seconds each.
        FirebaseStorage.getInstance().setMaxDownloadRetryTimeMillis(10000L)
        FirebaseStorage.getInstance().setMaxOperationRetryTimeMillis(10000L)

        val cache = File(cacheDir, "temp")
        // Clears pieces left by an earlier instance, since cache file names are reused.
        if (cache.exists()) cache.deleteRecursively()

        editorHelper = ResourceLoader(this)
    }

}
