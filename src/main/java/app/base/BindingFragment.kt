package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/** A dialog fragment whose content is a view binding, sized by getDefaultSize when it starts. */
abstract class BindingFragment<VB : ViewBinding> : DialogFragment() {

    /**
     * Reading this before inflateBinding assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB

    abstract fun inflateBinding(container: ViewGroup?, attachToParent: Boolean)

    /** Called once the content view exists, with the fragment's arguments. */
    open fun onViewCreated(view: View, savedInstanceState: Bundle?, args: Bundle?) {}

    /** The dialog window's width and height, in pixels or as layout params constants. */
    open fun getDefaultSize(): IntArray =
        intArrayOf(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // inflateBinding must assign binding, because its root is returned next.
        inflateBinding(container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view, savedInstanceState, arguments)
    }

    override fun onStart() {
        super.onStart()
        val size = getDefaultSize()
        // size[0] is the width and size[1] the height. If there is no dialog or no window, nothing
        // is resized.
        dialog?.window?.setLayout(size[0], size[1])
    }
}
