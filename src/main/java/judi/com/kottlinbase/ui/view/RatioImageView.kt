/*
 * Measures the image to a fixed width-to-height ratio, shrinking whichever side would overflow the
 * space offered by the parent. A ratio of 0, the attribute default, falls back to normal ImageView
 * measuring.
 */
package judi.com.kottlinbase.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import judi.com.kottlinbase.R

class RatioImageView : AppCompatImageView {

    /**
     * Width divided by height; 0 means no constraint.
     */
    private var ratio: Float = 1.0f

    var isEmpty: Boolean = true

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView)
        ratio = a.getFloat(R.styleable.RatioImageView_ratio, 0f)
        a.recycle()
    }

    fun setRatio(x: Float, y: Float) {
        // For example, 16 by 9 stores about 1.78; no relayout is requested, so it applies at the
        // next measure.
        ratio = x / y
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio == 0f) {
            // no ratio specified
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // get the available size from the measure specs
        var childWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        var childHeight = View.MeasureSpec.getSize(heightMeasureSpec)

        // With 900×900 offered and ratio 1.5, 900 / 1.5 = 600 < 900, so height becomes 600; with
        // 900×400, 600 is not below 400, so width becomes 400 × 1.5 = 600.
        if (childWidth / ratio < childHeight) {
            childHeight = Math.round(childWidth / ratio)
        } else {
            childWidth = Math.round(childHeight * ratio)
        }

        // EXACTLY specs make the parent class adopt the computed size rather than measuring again.
        val newWidthSpec = View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY)
        val newHeightSpec = View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY)
        super.onMeasure(newWidthSpec, newHeightSpec)
    }
}
