/*
 * Shows a panel of aspect-ratio choices and forwards each tap to the host's AlbumPickerCallbacks.
 * setupViews wires the close button, the three option texts and every child of the row to click
 * handlers, and hides the options that the callbacks report as unavailable. onClick turns a row
 * child's id into a width and height pair.
 */
package app.album

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.ads.config.AlbumPickerCallbacks
import app.binding.DetailsBinding
import judi.com.kottlinbase.R

class AspectRatioFragment : AnimatedFragment<DetailsBinding>(), View.OnClickListener {
    /**
     * Only children of binding.row get this listener, in setupViews. Each id maps to a width-first
     * pair: R.id._9_16 sends 9f, 16f and R.id._16_9 sends 16f, 9f. Ids not listed fall into the
     * empty else branch. The nullable cast with a safe call makes a tap do nothing when callbacks
     * is null.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        when (view.getId()) {
            R.id._16_9 -> {
                (callbacks as AlbumPickerCallbacks?)?.setAspectRatio(16f, 9f)
            }

            R.id._9_16 -> {
                (callbacks as AlbumPickerCallbacks?)?.setAspectRatio(9f, 16f)
            }

            R.id._1_1 -> {
                (callbacks as AlbumPickerCallbacks?)?.setAspectRatio(1f, 1f)
            }

            R.id._1_2 -> {
                (callbacks as AlbumPickerCallbacks?)?.setAspectRatio(1f, 2f)
            }

            R.id._3_4 -> {
                (callbacks as AlbumPickerCallbacks?)?.setAspectRatio(3f, 4f)
            }

            R.id._4_3 -> {
                (callbacks as AlbumPickerCallbacks?)?.setAspectRatio(4f, 3f)
            }

            R.id._3_5 -> {
                (callbacks as AlbumPickerCallbacks?)?.setAspectRatio(3f, 5f)
            }

            R.id._5_3 -> {
                (callbacks as AlbumPickerCallbacks?)?.setAspectRatio(5f, 3f)
            }

            R.id._4_6 -> {
                (callbacks as AlbumPickerCallbacks?)?.setAspectRatio(4f, 6f)
            }

            R.id._6_4 -> {
                (callbacks as AlbumPickerCallbacks?)?.setAspectRatio(6f, 4f)
            }

            R.id._4_5 -> {
                (callbacks as AlbumPickerCallbacks?)?.setAspectRatio(4f, 5f)
            }

            else -> {}
        }
    }

    public override fun initBinding(container: ViewGroup?, isChild: Boolean) {
        // Inflated with attachToRoot false, so the container only supplies layout params.
        // setBinding stores the binding that setupViews then reads with binding!!.
        setBinding(DetailsBinding.inflate(layoutInflater, container, false))
    }

    private fun onCloseClick(view: View?) {
        (callbacks as AlbumPickerCallbacks?)?.closePanel()
    }

    /**
     * These three handlers pass only an option resource id, not a ratio, so the meaning of free,
     * original and custom is left to the callbacks.
     */
    private fun onFreeAspectRatioClick(view: View?) {
        (callbacks as AlbumPickerCallbacks?)?.onOptionSelected(R.id.option_free_aspect_ratio)
    }

    private fun onOriginalAspectRatioClick(view: View?) {
        (callbacks as AlbumPickerCallbacks?)?.onOptionSelected(R.id.option_original_aspect_ratio)
    }

    private fun onCustomAspectRatioClick(view: View?) {
        (callbacks as AlbumPickerCallbacks?)?.onOptionSelected(R.id.option_custom_aspect_ratio)
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        binding!!.image.setOnClickListener(View.OnClickListener { view -> this.onCloseClick(view) })
        binding!!.text5.setOnClickListener(View.OnClickListener { view -> this.onFreeAspectRatioClick(view) })
        binding!!.text2.setOnClickListener(View.OnClickListener { view -> this.onOriginalAspectRatioClick(view) })
        binding!!.text1.setOnClickListener(View.OnClickListener { view -> this.onCustomAspectRatioClick(view) })
        // Visibility changes only when callbacks exists. Otherwise the layout's own visibility
        // stays, while the click listeners above are set either way.
        if (null != callbacks) {
            binding!!.text5.setVisibility(if ((callbacks as AlbumPickerCallbacks).isFreeAspectRatioAvailable()) View.VISIBLE else View.GONE)
            binding!!.text2.setVisibility(if ((callbacks as AlbumPickerCallbacks).isOriginalAspectRatioAvailable()) View.VISIBLE else View.GONE)
            binding!!.text1.setVisibility(if ((callbacks as AlbumPickerCallbacks).isCustomAspectRatioAvailable()) View.VISIBLE else View.GONE)
        }
        // Every child of the row gets this fragment as its listener, whatever its id. A new ratio
        // button therefore needs a matching branch in onClick, or its taps are ignored.
        for (i in 0..<binding!!.row.childCount) {
            binding!!.row.getChildAt(i).setOnClickListener(this)
        }
    }

    /**
     * Unlike ShapePickerFragment, this panel hands no content view to the base class.
     */
    override fun getContentView(): View? {
        return null
    }
}
