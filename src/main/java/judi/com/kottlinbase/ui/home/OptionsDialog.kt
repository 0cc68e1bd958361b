/*
 * Shows a full-screen transparent dialog with rate, more and exit buttons and a native banner, and
 * reports the outcome through one callback. A button click stores its view id in selectedId and
 * then dismisses the dialog. The dismiss listener passes selectedId to the OptionListener, so
 * closing the dialog any other way reports 0.
 */
package judi.com.kottlinbase.ui.home

import app.ads2.ProviderHolder
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.binding.ThreeButtonBarBinding
import dialog.BaseDialog
import judi.com.kottlinbase.R
import prefs.AppPreferences

class OptionsDialog(context: Context, private var listener: OptionListener) :
    BaseDialog(
        context,
        R.style.Theme_KottlinBase_AppDialog_Transparent
    ) {
    private var selectedId = 0
    override fun getWindowSize(): IntArray {
        return intArrayOf(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }

    override fun inflateContent() {
        binding = ThreeButtonBarBinding.inflate(layoutInflater)
    }

    override fun initContent() {
        // The listener is registered on dismiss rather than on the buttons, so every dismissal, by
        // button or not, reaches it.
        setOnDismissListener {
            listener.onSelect(selectedId)
        }

        (binding!! as ThreeButtonBarBinding).rateButton.visibility =
            if (AppPreferences.getInstance().isRateOptionVisible()) View.VISIBLE else View.INVISIBLE

        val provider = ProviderHolder.getProvider()
        provider.showNativeBanner((binding!! as ThreeButtonBarBinding).nativeBanner)

        // All three buttons share this listener. When preferences turn off the rate option, its
        // button is INVISIBLE: it keeps its space in the layout but cannot be tapped.
        val clickListener = View.OnClickListener {
            selectedId = it.id
            dismiss()
        }

        (binding!! as ThreeButtonBarBinding).rateButton.setOnClickListener(clickListener)
        (binding!! as ThreeButtonBarBinding).moreButton.setOnClickListener(clickListener)
        (binding!! as ThreeButtonBarBinding).exitButton.setOnClickListener(clickListener)
    }

    /**
     * HomeActivity reacts to the view id it receives, with 0 meaning no button was pressed.
     */
    fun interface OptionListener {
        fun onSelect(optionId: Int)
    }
}
