/*
 * Runs the home screen: a horizontal strip of saved images and buttons that each choose an editing
 * mode. A tap stores the mode in pendingMode and then requests media permission. When
 * onPermissionResult reports a full grant, launchSelectedMode reads pendingMode and starts the
 * matching picker or editor, in most modes only after an interstitial closes. Picker results come
 * back to onActivityResult, which passes the chosen uris on to an editor, and any editor return
 * reloads the strip. Images shared from other apps take the same permission path under
 * MODE_SHARED_IMAGE and end in a FeatureTypeDialog choice.
 */
package judi.com.kottlinbase.ui.home

import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import app.ads.AdDismissCallback
import app.ads.AdLoadCallback
import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import callbacks.PermissionCallback
import com.bumptech.glide.Glide
import app.ads.config.ResourceLoader
import app.binding.HomeBinding
import com.bumptech.glide.request.RequestOptions
import java.io.File
import judi.com.kottlinbase.R
import judi.com.kottlinbase.ui.editor.free.FreeCollageActivity
import judi.com.kottlinbase.ui.editor.grid.CollageActivity
import judi.com.kottlinbase.ui.editor.grid.CollagePickerActivity
import judi.com.kottlinbase.ui.editor.pip.PiPEditorActivity
import judi.com.kottlinbase.ui.editor.polaroid.PolaroidEditorActivity
import judi.com.kottlinbase.ui.editor.polaroid.PolaroidPickerActivity
import judi.com.kottlinbase.ui.editor.template.TemplateListActivity
import judi.com.kottlinbase.ui.other.OtherAppActivity
import judi.com.kottlinbase.ui.rate.RateActivity
import judi.com.kottlinbase.ui.result.ResultDetailActivity
import permissions.PermissionUtils
import com.zhihu.matisse.Matisse
import prefs.AppPreferences
import recycler.ItemClickSupport
import startup.StartupTask

class HomeActivity : BaseActivity<HomeBinding>(), PermissionCallback, View.OnClickListener {
    /**
     * onActivityResult routes Matisse results by the two picker codes. REQUEST_EDITOR only
     * triggers a gallery reload when an editor returns.
     */
    private val REQUEST_COLLAGE_PICK = 1001
    private val REQUEST_POLAROID_PICK = 1002
    private val REQUEST_EDITOR = 10010
    /**
     * Modes are plain ints kept in pendingMode between the tap and the asynchronous permission
     * result. MODE_GRID_PICKER is also the fallback once a shared image has been handled.
     */
    private val MODE_GRID_PICKER = 0
    private val MODE_FREE_COLLAGE = 1
    private val MODE_SHARED_IMAGE = 2
    private val MODE_TEMPLATE = 3
    private val MODE_PIP = 4
    private val MODE_POLAROID = 5
    /**
     * Backing list of the strip. The adapter holds this same instance, so the list is only cleared
     * and refilled in place and never reassigned.
     */
    private val imagePaths = mutableListOf<String>()
    private var pendingMode = MODE_GRID_PICKER

    override fun initBinding() {
        binding = HomeBinding.inflate(layoutInflater)
    }

    override fun getAdBannerIds(): IntArray {
        return intArrayOf(R.id.home_bottom_native)
    }

    /**
     * Always consumes back: it shows OptionsDialog and returns true. What happens next depends on
     * the id the dialog reports when it closes.
     */
    override fun isBackBlocked(): Boolean {
        val dialog = OptionsDialog(this) {
            when (it) {
                R.id.home_rate -> {
                    // Unlike onRateClick, which starts RateActivity plainly, this path adds the
                    // NEW_TASK and CLEAR_TASK flags.
                    startActivity(Intent(this, RateActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    })
                }

                // a dismiss without any button selected also lands here
                0, R.id.home_more -> {
                    // The load result is ignored because both callbacks are empty.
                    adManager!!.loadAd(2, object : AdLoadCallback {
                        override fun onLoaded() {}

                        override fun onFailed() {}
                    })
                }

                // Exit is the only branch here that calls finish.
                R.id.home_exit -> {
                    finish()
                }
            }
        }
        dialog.show()
        return true
    }

    override fun onPermissionResult(
        allGranted: Boolean,
        grantedList: MutableList<String>,
        deniedList: MutableList<String>,
    ) {
        // The result can arrive after the activity has begun finishing, and nothing is launched
        // then.
        if (isFinishing) return
        // Only a full grant launches the stored mode. On any denial the user is sent to the app
        // settings, and pendingMode keeps its value.
        if (allGranted) {
            launchSelectedMode()
        } else {
            Toast.makeText(
                this,
                R.string.notif_allow_permission_first,
                Toast.LENGTH_SHORT
            ).show()
            openAppSettings()
        }
    }

    override fun setupViews() {
        AppPreferences.getInstance().setLastOpenTime(System.currentTimeMillis())
        StartupTask(this).run()
        with(binding) {
            // The strip is bound to imagePaths, which starts empty and is filled later by
            // loadGalleryImages.
            recyclerView.adapter = ImageAdapter(this@HomeActivity, imagePaths)
            recyclerView.layoutManager =
                LinearLayoutManager(this@HomeActivity, RecyclerView.HORIZONTAL, false)
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener { _, position, _ ->
                if (position in imagePaths.indices) {

                    startActivity(Intent(this@HomeActivity, ResultDetailActivity::class.java).apply {
                        // Entries starting with a slash are file paths and wrapped in a
                        // FileProvider uri; anything else is passed on unchanged as an
                        // already-formed uri string.
                        val uri = if (imagePaths[position].startsWith("/")) {
                            // The authority passed is the package name, so it has to match the
                            // FileProvider authority declared for the app, or getUriForFile
                            // throws.
                            FileProvider.getUriForFile(
                                this@HomeActivity, this@HomeActivity.packageName,
                                File(imagePaths[position])
                            ).toString()
                        } else {
                            imagePaths[position]
                        }
                        putExtra(
                            "arg_uri",
                            uri
                        )
                    })
                }
            }
            // Fills the strip now if permission is already held. Otherwise the strip stays empty
            // until a later reload.
            loadGalleryImages()

            // A share into this activity with an image mime type goes straight to the permission
            // request. Any other start leaves the grid picker as the default mode.
            if ((intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE) && intent.type != null) {
                val type = intent.type
                if (type!!.contains("image/")) {
                    var provider = ResourceLoader(this@HomeActivity)
                    // Saved editor state, along with layout, background, frame, sticker and text,
                    // is cleared before the shared images are handled. This happens when
                    // preferences ask for a reset or when such state exists.
                    if (AppPreferences.getInstance().shouldResetEditor() || provider.hasSavedState()) {
                        provider.clearState()
                        provider.setSavedLayout(null)
                        provider.setSavedBackground(null)
                        provider.setSavedFrame(null)
                        provider.setSavedSticker(null)
                        provider.setSavedText(null)
                    }
                    pendingMode = MODE_SHARED_IMAGE
                    // Permission is requested at once, without a tap. A grant leads to the
                    // FeatureTypeDialog in launchSelectedMode.
                    requestMediaPermission()
                } else {
                    pendingMode = MODE_GRID_PICKER
                }

            } else {
                pendingMode = MODE_GRID_PICKER
            }

            // All six buttons share onClick, which chooses the mode by view id.
            textView2.setOnClickListener(this@HomeActivity)
            textView5.setOnClickListener(this@HomeActivity)
            textView1.setOnClickListener(this@HomeActivity)
            textView4.setOnClickListener(this@HomeActivity)
            textView6.setOnClickListener(this@HomeActivity)
            textView3.setOnClickListener(this@HomeActivity)
            // Same empty-callback load as in the back dialog.
            adManager!!.loadAd(
                2,
                object : AdLoadCallback {
                    override fun onLoaded() {}

                    override fun onFailed() {}
                })
        }
    }

    override fun onClick(v: View?) {
        v ?: return
        // Every branch except home_other only records the mode and then falls through to the
        // permission request. An unmatched id keeps the previous pendingMode and still requests
        // permission.
        when (v.id) {
            R.id.home_grid -> {
                pendingMode = MODE_GRID_PICKER
            }

            R.id.home_free_grid -> {
                pendingMode = MODE_FREE_COLLAGE
            }

            R.id.home_pip -> {
                pendingMode = MODE_PIP
            }

            R.id.home_polaroid -> {
                pendingMode = MODE_POLAROID
            }

            // Opening the other-apps screen needs no media access, so it returns before the
            // request.
            R.id.home_other -> {
                startActivity(Intent(this, OtherAppActivity::class.java))
                return
            }

            R.id.home_template -> {
                pendingMode = MODE_TEMPLATE
            }
        }
        requestMediaPermission()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first picked uri is used. For example, with three picks only the first goes to
        // PolaroidEditorActivity as arg_path, and an empty pick shows a toast instead.
        if (requestCode == REQUEST_POLAROID_PICK) {
            if (resultCode != RESULT_OK || data == null) {
                return
            }
            val imageList = Matisse.obtainResult(data)
            if (imageList.isEmpty()) {
                Toast.makeText(
                    this, R.string.notif_failed_load_image,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            startActivityForResult(Intent(this, PolaroidEditorActivity::class.java).apply {
                putExtra("arg_path", imageList.first().toString())
            }, REQUEST_EDITOR)
            return
        }
        // Every picked uri is turned into its string form and sent as the arg_paths array, so an
        // empty pick still opens CollageActivity with an empty array. The local imagePaths shadows
        // the field, so the strip is not touched.
        if (requestCode == REQUEST_COLLAGE_PICK) {
            if (resultCode != RESULT_OK || data == null) {
                return
            }
            val imageList = Matisse.obtainResult(data)
            val imagePaths = ArrayList<String>()
            imageList.forEach {
                imagePaths.add(it.toString())
            }
            val intent = Intent(this, CollageActivity::class.java)
            intent.putExtra("arg_paths", imagePaths.toTypedArray())
            startActivityForResult(intent, REQUEST_EDITOR)

        } else if (requestCode == REQUEST_EDITOR) {
            // Any return from an editor reloads the strip, whatever its result code.
            loadGalleryImages()
        }
    }

    private fun launchSelectedMode() {
        // The stored mode is read only here, after the asynchronous permission result, so the
        // activity may already be finishing.
        if (isFinishing) return

        // Free collage and PiP start with no image paths. Each editor opens only when the
        // interstitial's dismiss callback fires.
        if (pendingMode == MODE_FREE_COLLAGE) {
            val freeIntent = Intent(this, FreeCollageActivity::class.java)

            adManager!!.showInterstitial(this, object : AdDismissCallback {
                override fun onDismissed() {
                    startActivityForResult(freeIntent, REQUEST_EDITOR)
                }
            })
            return
        }

        if (pendingMode == MODE_PIP) {
            val pipIntent = Intent(this, PiPEditorActivity::class.java)
            adManager!!.showInterstitial(this, object : AdDismissCallback {
                override fun onDismissed() {
                    startActivityForResult(pipIntent, REQUEST_EDITOR)
                }
            })
            return
        }

        if (pendingMode == MODE_SHARED_IMAGE) {
            // The mode is reset first so this share is handled once. A later launch that sets no
            // new mode falls back to the grid picker.
            pendingMode = MODE_GRID_PICKER
            val action = intent.action
            // A single share passes true, which shows the dialog's extra card. A multiple share
            // hides it.
            val isSingle = (action == Intent.ACTION_SEND)

            val dialog = FeatureTypeDialog(this, object : FeatureTypeDialog.FeatureListener {
                override fun onSelect(type: Int) {
                    // Here intent is the activity's launching intent. The local intent values in
                    // the branches below shadow it.
                    if (intent == null) {
                        Toast.makeText(
                            this@HomeActivity,
                            R.string.notif_failed_load_image,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    val imageUris = java.util.ArrayList<Uri>()
                    // A single share reads one EXTRA_STREAM uri and a multiple share reads a list.
                    // A missing or failing extra just leaves imageUris shorter, and the editor is
                    // still started. For example, two shared uris with type 1 give
                    // FreeCollageActivity an arg_paths array of two uri strings.
                    if (intent.action == Intent.ACTION_SEND) {
                        try {
                            val uri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
                            if (uri != null) {
                                imageUris.add(uri)
                            }
                        } catch (ignored: java.lang.Exception) {
                        }
                    }
                    if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
                        try {
                            val uris: Collection<Uri>? =
                                intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)
                            if (uris != null && !uris.isEmpty()) {
                                imageUris.addAll(uris)
                            }
                        } catch (ignored: java.lang.Exception) {
                        }
                    }

                    Log.d(className, "onFeatureTypeSelect: $imageUris")
                    val iList = ArrayList<String>()
                    for (s in imageUris) {
                        iList.add(s.toString())
                    }
                    // These numbers match FeatureTypeDialog's onSelect values, and any other
                    // number starts nothing.
                    when (type) {
                        0 -> {
                            val intent = Intent(this@HomeActivity, CollageActivity::class.java)
                            intent.putExtra("arg_paths", iList.toTypedArray())
                            startActivityForResult(intent, REQUEST_EDITOR)
                        }

                        1 -> {
                            val intent = Intent(this@HomeActivity, FreeCollageActivity::class.java)
                            intent.putExtra("arg_paths", iList.toTypedArray())
                            startActivityForResult(intent, REQUEST_EDITOR)
                        }

                        2 -> {
                            val intent = Intent(this@HomeActivity, PiPEditorActivity::class.java)
                            intent.putExtra("arg_paths", iList.toTypedArray())
                            startActivityForResult(intent, REQUEST_EDITOR)
                        }
                    }
                }
            }, isSingle)
            dialog.create()
            dialog.show()

        } else if (pendingMode == MODE_POLAROID) {
            adManager!!.showInterstitial(this, object : AdDismissCallback {
                override fun onDismissed() {
                    PolaroidPickerActivity.start(this@HomeActivity, REQUEST_POLAROID_PICK)
                }
            })

        } else if (pendingMode == MODE_GRID_PICKER) {
            adManager!!.showInterstitial(this, object : AdDismissCallback {
                override fun onDismissed() {
                    CollagePickerActivity.start(this@HomeActivity, REQUEST_COLLAGE_PICK)
                }
            })

        } else if (pendingMode == MODE_TEMPLATE) {
            // The template list is started for a result, so returning from it reloads the strip
            // like any editor.
            val templateIntent = Intent(this, TemplateListActivity::class.java)
            adManager!!.showInterstitial(this, object : AdDismissCallback {
                override fun onDismissed() {
                    startActivityForResult(templateIntent, REQUEST_EDITOR)
                }
            })
        }
    }

    /**
     * Android 13 and later check READ_MEDIA_IMAGES, and earlier versions check
     * READ_EXTERNAL_STORAGE.
     */
    private fun hasMediaPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.isGranted(this, Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private fun requestMediaPermission() {
        // Before Android 13, write access is requested along with read access, while
        // hasMediaPermission checks read access alone.
        val chain = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.init(this).permissions(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            PermissionUtils.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        // A permission that needs an explanation gets a reason dialog with allow and cancel
        // buttons. Passing this activity as the callback routes the outcome to onPermissionResult.
        chain.onExplainRequestReason { scope, deniedList ->
            scope.showRequestReasonDialog(
                deniedList,
                getString(R.string.notif_allow_permission_first),
                getString(R.string.btn_allow),
                getString(android.R.string.cancel)
            )
        }.request(this)
    }

    private fun loadGalleryImages() {
        // Without media access this returns early and leaves the strip as it was.
        if (!hasMediaPermission()) {
            return
        }
        // Each call runs on its own single-thread executor, shut down once the load is queued.
        runInBackground {
            // The paths are read off the UI thread; the list the adapter is bound to is changed
            // only on the UI thread, right before the adapter is told.
            val paths = mutableListOf<String>()
            // A failing scan is swallowed and leaves paths empty, which then clears the strip.
            try {
                paths.addAll(getImagePaths("GridFoto"))
            } catch (ignored: Exception) {
            }
            runOnUiThread {
                // A finishing activity keeps its old list, and the adapter is not notified.
                if (isFinishing) return@runOnUiThread
                imagePaths.clear()
                imagePaths.addAll(paths)
                binding.recyclerView.adapter?.notifyDataSetChanged()
                binding.recyclerView.startLayoutAnimation()
            }
        }
    }

    fun onPolicyClick(v: View) {
        // startActivity throws when no app can open the link, and a short snackbar is shown
        // instead.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://policy.example/privacy")
                )
            )
        } catch (e: Exception) {
            showSnackbar("Ops!")
        }
    }

    fun onRateClick(v: View) {
        startActivity(Intent(this, RateActivity::class.java))
    }

    /**
     * Holds a reference to the activity's list, not a copy, so in-place changes show after
     * notifyDataSetChanged.
     */
    private class ImageAdapter(context: Context, private val images: List<String>) :
        BaseRecyclerAdapter<RecyclerView.ViewHolder>(context) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): BaseViewHolder {
            return ImageViewHolder(inflater.inflate(R.layout.library_item_thmbnail, parent, false))
        }

        override fun getItemCount(): Int {
            return images.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as ImageViewHolder
            if (images.isEmpty()) {
                vh.loadThumbnail(context, null, true)
            } else {
                vh.loadThumbnail(context, images[position], false)
            }
        }

        /**
         * ViewHolder
         */
        class ImageViewHolder(itemView: View) : BaseViewHolder(itemView) {
            private val thumbnail = itemView.findViewById<ImageView>(R.id.im_thumbnail)
            fun loadThumbnail(context: Context, path: String?, placeholder: Boolean) {
                // Glide shows empty_image while the load runs and again if it fails.
                Glide.with(context)
                    .load(path)
                    .apply(
                        RequestOptions().placeholder(R.drawable.empty_image)
                            .error(R.drawable.empty_image)
                    )
                    .into(thumbnail)
            }
        }
    }
}
