/*
 * Shows a choice of three collage types and reports the tapped one to a FeatureListener as 0, 1 or
 * 2. The dialog is dismissed first, and the showOption flag only controls whether one card is
 * shown.
 */
package judi.com.kottlinbase.ui.home

import android.content.Context
import android.view.View
import app.binding.CardGridBinding
import dialog.BaseDialog
import judi.com.kottlinbase.R

class FeatureTypeDialog(
    context: Context,
    private var listener: FeatureListener,
    private var showOption: Boolean,
) :
    BaseDialog(
        context,
        R.style.Theme_KottlinBase_AppDialog_NoAnimation
    ), View.OnClickListener {

    override fun inflateContent() {
        binding = CardGridBinding.inflate(layoutInflater)
    }

    /**
     * All three sections send their clicks to onClick below. With showOption false, cardView is
     * set to GONE and takes no layout space.
     */
    override fun initContent() {
        (binding!! as CardGridBinding).cardView.visibility = if (showOption) View.VISIBLE else View.GONE
        (binding!! as CardGridBinding).gridSection.setOnClickListener(this)
        (binding!! as CardGridBinding).freeGridSection.setOnClickListener(this)
        (binding!! as CardGridBinding).pipSection.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The dialog closes before the listener runs, so the dialog is already gone when the
        // caller starts an editor.
        dismiss()
        if (v != null && listener != null) {
            when (v.id) {
                // This id maps to type 0, the grid collage.
                R.id.home_grid -> {
                    listener.onSelect(0)
                }
                // HomeActivity opens FreeCollageActivity for type 1.
                R.id.home_free_grid -> {
                    listener.onSelect(1)
                }
                R.id.home_pip -> {
                    listener.onSelect(2)
                }
            }
        }
    }

    /**
     * Callers act only on the number: HomeActivity maps 0, 1 and 2 to the grid, free and PiP
     * editors.
     */
    interface FeatureListener {
        fun onSelect(featureType: Int)
    }
}
