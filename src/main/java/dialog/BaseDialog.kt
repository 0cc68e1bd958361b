package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** A dialog whose content is a view binding: subclasses inflate it, then set it up. */
abstract class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Null until inflateContent sets it during onCreate.
     */
    var binding: ViewBinding? = null

    abstract fun inflateContent()

    abstract fun initContent()

    /** The window's width and height, in pixels or as layout params constants. */
    open fun getWindowSize(): IntArray =
        intArrayOf(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent()
        // inflateContent must have set binding by now. Otherwise the !! throws
        // NullPointerException.
        setContentView(binding!!.root)
        val size = getWindowSize()
        // The size is applied after the content is set and before initContent runs.
        window?.setLayout(size[0], size[1])
        initContent()
    }
}
