package app.dialog

import android.content.Context
import app.binding.ProgressBinding
import dialog.BaseDialog

/** The spinner shown while a screen waits for its background work; only the screen closes it. */
class LoadingDialog(context: Context) : BaseDialog(context, 0) {

    override fun inflateContent() {
        binding = ProgressBinding.inflate(layoutInflater)
    }

    override fun initContent() {
        // Back presses and outside touches cannot cancel it, so it stays until dismiss is called.
        setCancelable(false)
    }
}
