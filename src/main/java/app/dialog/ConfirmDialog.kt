/*
 * Message dialog built through Builder, which collects string resource ids and listeners and hands
 * itself to the private constructor. When BaseDialog creates the dialog, inflateContent supplies
 * the binding and initContent copies the builder's values into it; the title is always hidden.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import app.binding.TwoButtonBarBinding
import dialog.BaseDialog

/** A message with up to two buttons; a button runs its listener and closes the dialog. */
class ConfirmDialog private constructor(context: Context, private val builder: Builder) : BaseDialog(context, 0) {

    fun interface OnButtonClickListener {
        fun onClick(v: View)
    }

    /**
     * Adds nothing to OnButtonClickListener; either type can be passed to the builder.
     */
    interface ClickListener : OnButtonClickListener

    class Builder(private val context: Context) {
        /**
         * String resource ids; 0 means not set, and for a button's text it hides that button.
         */
        internal var message = 0
        internal var positiveText = 0
        internal var positiveListener: OnButtonClickListener? = null
        internal var negativeText = 0
        internal var negativeListener: OnButtonClickListener? = null

        fun setMessage(message: Int) = apply { this.message = message }

        fun setPositiveButton(text: Int, listener: OnButtonClickListener?) = apply {
            positiveText = text
            positiveListener = listener
        }

        fun setNegativeButton(text: Int, listener: OnButtonClickListener?) = apply {
            negativeText = text
            negativeListener = listener
        }

        fun create() = ConfirmDialog(context, this)

        fun build() = create()
    }

    override fun inflateContent() {
        binding = TwoButtonBarBinding.inflate(layoutInflater)
    }

    override fun initContent() {
        // The cast holds because BaseDialog.onCreate runs inflateContent before initContent.
        val content = binding as TwoButtonBarBinding
        content.titleText.visibility = View.GONE
        content.messageText.setText(builder.message)
        initButton(content.positiveButton, builder.positiveText, builder.positiveListener)
        initButton(content.negativeButton, builder.negativeText, builder.negativeListener)
    }

    /** A button without text is hidden. */
    private fun initButton(button: Button, text: Int, listener: OnButtonClickListener?) {
        if (text == 0) {
            button.visibility = View.GONE
            return
        }
        button.setText(text)
        // The dialog is dismissed before the listener runs; with a null listener the button only
        // dismisses.
        button.setOnClickListener {
            dismiss()
            listener?.onClick(it)
        }
    }
}
