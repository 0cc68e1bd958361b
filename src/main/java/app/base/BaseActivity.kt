/*
 * Gives screens that extend it a shared base that builds the view binding, lays the root out edge
 * to edge under the system bars, and ties the ad manager and consent manager to the activity
 * lifecycle. onCreate sets up the managers first, then the binding, insets and consent check, and
 * calls setupViews last, so subclasses see everything in place. Consent results flow into the ad
 * manager and then to the banner views found by getAdBannerIds, in the activity and in
 * BaseFragment children. It also offers a loading dialog, keyboard helpers, background task
 * runners, image listing from shared storage and intents for settings, the store and feedback
 * mail.
 */
package app.base

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.ads.AdBannerView
import app.ads.AdManager
import app.ads.AdsHost
import app.ads.admob.ConsentManager
import app.ads2.ProviderHolder
import app.dialog.ConfirmDialog
import app.dialog.LoadingDialog
import task.LoadCallback
import com.google.android.ump.FormError
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.google.android.material.snackbar.Snackbar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import judi.com.kottlinbase.R
import judi.com.kottlinbase.ui.home.HomeActivity
import androidx.viewbinding.ViewBinding
import java.io.File
import java.util.Comparator
import java.util.concurrent.Executors

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(), BaseView, AdsHost {

    /**
     * The property getter would compile to getClassName and clash with the explicit getClassName
     * function, so JvmName renames it; logTag, CLASS_NAME and getClassName all return the same
     * simple class name.
     */
    @get:JvmName("classNameRef")
    val className = javaClass.simpleName
    val logTag get() = className
    val CLASS_NAME get() = className
    fun getClassName() = className
    /**
     * As with className, the JvmName renames keep the property accessors apart from getBinding and
     * setBinding, and mBinding reads and writes the same field. The field is lateinit, so a read
     * before initBinding assigns it throws.
     */
    @get:JvmName("bindingRef") @set:JvmName("bindingSet")
    lateinit var binding: VB
    fun getBinding() = binding
    fun setBinding(value: VB) { binding = value }
    var mBinding: VB
        get() = binding
        set(value) { binding = value }
    /**
     * Created near the end of onCreate, after checkAdConsent; showDialog or dismissDialog before
     * that point throws because the field is still unset.
     */
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Both managers are assigned in onCreate and can only be read from outside; adManager,
     * mAdsManager and getAdsManager all return adsManager.
     */
    var consentManager: ConsentManager? = null
        private set
    var adsManager: AdManager? = null
        private set
    val adManager get() = adsManager
    val mAdsManager get() = adsManager
    @JvmName("adsManagerOf")
    fun getAdsManager() = adsManager

    private fun fetchResult(task: LoadCallback): Any? = task.load()

    private fun deliverResult(task: LoadCallback, result: Any?) = task.onLoaded(result!!)

    var resumed = false
        private set

    /**
     * Runs load() on the IO scheduler and hands its value to onLoaded on the main thread. A null
     * from load() throws inside the callable, so onLoaded is not called for that task.
     */
    override fun runTask(task: LoadCallback) {
        Observable.fromCallable { fetchResult(task)!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { deliverResult(task, it) }
    }

    open fun isBackBlocked(): Boolean = false

    open fun getAdBannerIds(): IntArray = intArrayOf(R.id.adBanner, R.id.adInlineContainer)

    /**
     * If the consent manager already allows requests, the ad manager is switched on and the
     * banners are updated at once; otherwise the consent flow runs and onConsentGranted applies
     * its outcome. Both managers must already be set, which onCreate ensures by calling this after
     * assigning them.
     */
    open fun checkAdConsent() {
        Log.d("BaseActivity", "adConsentBehavior: ")
        if (consentManager!!.canRequestAds()) {
            adsManager!!.setCanRequestAds(true)
            applyAdsConsent()
        } else {
            consentManager!!.gatherConsent(this) { onConsentGranted(this@BaseActivity, it) }
        }
    }

    override fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun isAdEnabled(): Boolean = true

    open fun showSnackbar(message: String) {
        Snackbar.make(getContentView(), message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Skips when the dialog is already up or the activity is finishing, and any exception from
     * show is only logged, so a failed show leaves the screen running.
     */
    override fun showDialog() {
        if (!loadingDialog.isShowing && !this.isFinishing) {
            try {
                loadingDialog.show()
            } catch (e: Exception) {
                Log.d("TAG", ": $e")
            }
        }
    }

    /** Runs the task on a new single-thread executor, which is shut down so its thread ends with the task. */
    fun runInBackground(task: Runnable) = Executors.newSingleThreadExecutor().run { execute(task); shutdown() }

    override fun dismissDialog() {
        if (loadingDialog.isShowing) {
            try {
                loadingDialog.dismiss()
            } catch (_: Exception) {}
        }
    }

    fun showLoading() = showDialog()

    fun finishWithMessage(code: Int) = showErrorDialog(code)

    /**
     * OK closes the dialog and finishes the activity; cancel passes no listener.
     */
    open fun showErrorDialog(code: Int) {
        ConfirmDialog.Builder(this)
            .setMessage(code)
            .setPositiveButton(android.R.string.ok, object : ConfirmDialog.OnButtonClickListener {
                override fun onClick(v: View) { finish() }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .create()
            .show()
    }

    override fun showKeyboard(focusView: View) {
        focusView.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * From Android 10 (Q) on, images come from MediaStore; below that the DCIM subfolder named dir
     * is listed directly. Either way the result holds content URI strings, newest first.
     */
    fun getImagePaths(dir: String): MutableList<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            queryImagesByPath(dir)
        } else {
            val imagePaths = mutableListOf<String>()
            val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), dir)
            val files = directory.listFiles()
            // listFiles returns null for a missing or unreadable folder, so in those cases the
            // list stays empty.
            if (directory.exists() && files != null) {
                if (files.size > 1) {
                    files.sortWith(FileDateComparator())
                }
                for (file in files) {
                    if (file.isFile) {
                        // FileProvider turns each file into a content URI under a fixed authority;
                        // this throws if no provider with that authority and a matching path is
                        // declared in the manifest.
                        val imageUri = FileProvider.getUriForFile(this, "com.rendanex.collagemaker.layout", File(file.path))
                        imagePaths.add(imageUri.toString())
                    }
                }
            }
            imagePaths
        }
    }

    /**
     * Matches relative_path as a substring, so dir "Collage" matches any folder path containing
     * it, such as "DCIM/Collage/". Each row's _ID is appended to the external images URI, rows
     * come newest DATE_ADDED first, and a null cursor gives an empty list.
     */
    private fun queryImagesByPath(dir: String): MutableList<String> {
        val imagePaths = mutableListOf<String>()
        val projection = arrayOf(MediaStore.Images.Media._ID)
        val selection = "relative_path like ?"
        val selectionArgs = arrayOf("%$dir%")
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
        this.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                do {
                    val imageUri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(idColumn).toString()
                    )
                    imagePaths.add(imageUri.toString())
                } while (cursor.moveToNext())
            }
        }

        return imagePaths
    }

    open fun goHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    open fun openAppSettings() {
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", packageName, null)
            startActivity(this)
        }
    }

    /**
     * Tries the store app through a market URI and, if no activity handles it, opens the store web
     * page instead.
     */
    open fun openStore() {
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    /**
     * Builds a mailto URI from the address in resources, the URL-encoded body text and a subject
     * made from the package name, then lets the user pick an email app.
     */
    open fun sendFeedback() {
        var body = "mailto:" + getString(R.string.policy_mailto) + "?body=" + Uri.encode(
            getString(
                R.string.content_mailbody
            )
        )
        var subject = "[$packageName] - Feedback"
        if (!TextUtils.isEmpty(subject)) {
            body = "$body&subject=" + Uri.encode(subject)
        }
        val email = Intent(Intent.ACTION_SENDTO)
        email.data = Uri.parse(body)
        startActivity(Intent.createChooser(email, getString(R.string.menu_rate)))
    }

    /**
     * Pads the root so content clears the status bar at the top and the navigation bar at the
     * bottom, keeping the existing left and right padding; subclasses can override to place insets
     * elsewhere.
     */
    open fun applyWindowInsets(naviInset: Insets, statusInset: Insets) {
        binding.root.setPadding(
            binding.root.paddingLeft,
            statusInset.top,
            binding.root.paddingRight,
            naviInset.bottom
        )
    }

    /**
     * Must assign binding, because onCreate calls setContentView(binding.root) right after it.
     */
    abstract fun initBinding()

    abstract fun setupViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        consentManager = ConsentManager.getInstance(this)
        adsManager = ProviderHolder.getAdManager()
        initBinding()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            applyInsets(this, v, insets)
        }
        WindowCompat.getInsetsController(window, window.decorView).setAppearanceLightStatusBars(false)
        // The ad manager's onCreate precedes checkAdConsent, which may call setCanRequestAds on
        // it.
        adsManager!!.onCreate(this)
        checkAdConsent()

        loadingDialog = LoadingDialog(this)

        // Close the screen on back unless a subclass blocks it
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!isBackBlocked()) finish()
            }
        })

        // Runs last, once binding, insets, ads and the loading dialog are in place.
        setupViews()
    }

    private fun applyInsets(activity: BaseActivity<*>, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val naviInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val statusInset = insets.getInsets(WindowInsetsCompat.Type.statusBars())

        activity.applyWindowInsets(naviInset, statusInset)

        // Returning CONSUMED stops the insets from reaching child views, so only the root's
        // padding accounts for the bars.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onDestroy() {
        destroyAdsBanners()
        adsManager?.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        adsManager?.onPause()
    }

    /**
     * resumed becomes true once onPostResume has run.
     */
    override fun onPostResume() {
        super.onPostResume()
        resumed = true
    }

    override fun onResume() {
        super.onResume()

        // Ads resume 100 ms after onResume; resumeAds checks isFinishing when the delay ends, so a
        // screen closed in between does not resume them.
        Handler(mainLooper).postDelayed({ resumeAds(this) }, 100L)
    }

    private fun resumeAds(activity: BaseActivity<*>) {
        if (!activity.isFinishing) {
            activity.adsManager?.onResume(activity)
        }
    }

    private fun destroyAdsBanners() {
        Log.d("BaseActivity", "destroyAdsBanner: ")

        // Each id is looked up in the whole activity; a view found under one of these ids must be
        // an AdBannerView, since the cast here is unchecked and throws otherwise.
        for (id in getAdBannerIds()) {
            val view: View? = findViewById(id)
            if (view != null) {
                Log.d("BaseActivity", "destroyAdsBanner>>" +view.toString())
                val banner = view as AdBannerView
                banner.destroy()
            }else{
                Log.d("BaseActivity", "destroyAdsBanner not found banner id >> "+id )
            }
        }
    }

    /**
     * Pushes the ad manager's current permission to each banner; the as? cast skips ids that are
     * missing or are not banners.
     */
    private fun applyAdsConsent() {
        for (id in getAdBannerIds()) {
            val adBanner = findViewById<View>(id) as? AdBannerView
            adBanner?.setCanRequestAds(adsManager!!.canRequestAds())
        }
    }

    /**
     * The form error is not read: the ad flag is set from consentManager's current answer either
     * way, then pushed to the activity's banners and to each attached BaseFragment through
     * refreshAds.
     */
    private fun onConsentGranted(activity: BaseActivity<*>, e: FormError?) {
        activity.adsManager!!.setCanRequestAds(activity.consentManager!!.canRequestAds())
        activity.applyAdsConsent()

        val fragments = activity.supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is BaseFragment<*, *>) {
                fragment.refreshAds()
            }
        }
    }

    private fun getContentView(): View {
        return findViewById(android.R.id.content)
    }

    // Sorts files newest first
    class FileDateComparator : Comparator<Any> {
        /**
         * Putting the second file first in compareValues orders by lastModified descending: files
         * stamped 100 and 200 sort as 200, 100. Both arguments must be File, or the cast throws.
         */
        override fun compare(obj1: Any, obj2: Any) =
            compareValues((obj2 as File).lastModified(), (obj1 as File).lastModified())
    }

}
