/*
 * Turns a horizontal seek bar upright by swapping width and height when measuring and sizing,
 * rotating the canvas before the stock drawing, and mapping vertical touches to progress. The
 * parent class keeps working in its own horizontal frame, and each override hands it swapped
 * values.
 */
package judi.com.kottlinbase.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/** A seek bar laid out upright: the bottom is 0 and the top is max. */
class VerticalSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measures with the specs swapped, so the parent's width becomes this view's height; the
        // next line swaps the result back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(h, w, oldh, oldw)
    }

    override fun onDraw(canvas: Canvas) {
        // Rotating by -90 degrees and then shifting by -height puts the parent's horizontal track
        // along this view's height, with its start at the bottom.
        canvas.rotate(-90f)
        canvas.translate(-height.toFloat(), 0f)
        super.onDraw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val inner = height - paddingTop - paddingBottom
                // This is the distance from the bottom padding over the inner height. With height
                // 200 and padding 10 at top and bottom, a touch at y 110 gives (200-10-110)/180 =
                // 0.44. Touches outside the track are clamped to 0 or 1.
                val fraction = (height - paddingBottom - event.y) / inner
                progress = (fraction.coerceIn(0f, 1f) * max).toInt()
                // Runs the swapped size pass again after each progress change.
                onSizeChanged(width, height, 0, 0)
            }
        }
        return true
    }
}
