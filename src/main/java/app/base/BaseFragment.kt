/*
 * Gives fragments a base that inflates their binding in onCreateView, runs setupViews once the
 * view exists and forwards dialog, keyboard and task calls to a host BaseView. The host is the
 * attached context, or the activity as a fallback in onCreate; while it is null the forwarded
 * calls do nothing. BaseActivity calls refreshAds after consent changes, and onDestroyView
 * destroys the banners before the binding is cleared.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.AdBannerView
import app.ads2.ProviderHolder
import task.LoadCallback
import judi.com.kottlinbase.R
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding, V : BaseView> : ViewBindingFragment<VB>(), BaseView {

    private var context: Context? = null
    var host: BaseView? = null
        private set

    open fun getAdBannerIds(): IntArray = intArrayOf(R.id.adBanner, R.id.adInlineContainer)

    abstract fun initBinding(container: ViewGroup?, attachToRoot: Boolean)

    abstract fun setupViews(view: View, savedInstanceState: Bundle?)

    override fun hideKeyboard() {
        host?.hideKeyboard()
    }

    /**
     * initBinding must set binding; if it does not, null is returned and the fragment has no view.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View? {
        initBinding(group, false)
        return binding?.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(host == null){
            this.context = context
            // The context must implement BaseView, or this cast throws; the host is taken once and
            // kept across later attaches.
            this.host = context as BaseView
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (host == null) {
            context = activity
            host = activity as BaseView
        }
    }

    override fun showDialog() {
        host?.showDialog()
    }

    override fun dismissDialog() {
        host?.dismissDialog()
    }

    override fun showKeyboard(focusView: View) {
        host?.showKeyboard(focusView)
    }

    override fun runTask(task: LoadCallback) {
        host?.runTask(task)
    }

    open fun refreshAds(){
        val ids = getAdBannerIds()
        for (id in ids) {
            val adBanner = view?.findViewById<View?>(id) as? AdBannerView
            // Reads the shared ad manager's current answer on each call; views under these ids
            // that are not AdBannerView are skipped.
            adBanner?.setCanRequestAds(ProviderHolder.getAdManager().canRequestAds())
        }
    }

    /**
     * Banners are destroyed while the view still exists, before super; binding is then cleared so
     * it does not outlive the view.
     */
    override fun onDestroyView() {
        view?.let { fragmentView ->
            for (id in getAdBannerIds()) {
                val adView = fragmentView.findViewById<View?>(id)
                adView?.let {
                    Log.d("BaseFragment", "onDestroy adBanner>> $it")
                    if (it is AdBannerView) it.destroy()
                }
            }
        }

        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("TAG", ": onViewCreated")
        setupViews(view, savedInstanceState)
    }
}
