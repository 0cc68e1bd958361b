/*
 * Draws text in up to three passes on the TextView's own paint: a shadow pass, an outline stroke
 * pass and a fill pass on top, each colored by a shader built from a GraColor. Shaders are created
 * when a setter is called and stretch from the padding corner to the view's width and height at
 * that moment, so setting colors before layout gives them zero-size bounds.
 */
package judi.com.kottlinbase.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import judi.com.kottlinbase.model.GraColor

class OutlineTextView : AppCompatTextView {
    private var strokeWidth = 0f
    private var textShader: LinearGradient? = null
    private var strokeShader: LinearGradient? = null
    private var shadowShader: LinearGradient? = null
    private var shadowRadius = 0
    private var shadowDx = 0
    private var shadowDy = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    /**
     * Gradients span all color stops diagonally; a solid color becomes a two-stop gradient of that
     * one color so it can still be applied as a shader, and a solid value of 0 yields null, which
     * skips that pass.
     */
    private fun createShader(color: GraColor): LinearGradient? {
        if (color.type() == GraColor.TYPE_GRADIENT) {
            return LinearGradient(paddingLeft.toFloat(), paddingTop.toFloat(), width.toFloat(), height.toFloat(), color.colors.toIntArray(), null, Shader.TileMode.CLAMP)
        }
        return if (color.solidColor() != 0) {
            LinearGradient(paddingLeft.toFloat(), paddingTop.toFloat(), width.toFloat(), height.toFloat(), intArrayOf(color.solidColor(), color.solidColor()), null, Shader.TileMode.CLAMP)
        } else null
    }

    fun setTextColor(textColor: GraColor) {
        textShader = createShader(textColor)
        Log.d("TAG", ": $width/$height")
        invalidate()
    }

    fun setShadow(color: GraColor, dx: Int, dy: Int, radius: Int) {
        shadowRadius = radius
        shadowDx = dx
        shadowDy = dy
        shadowShader = createShader(color)
        invalidate()
    }

    /**
     * No invalidate here, so the new width appears only on the next redraw.
     */
    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
    }

    fun setStrokeColor(color: GraColor) {
        strokeShader = createShader(color)
        invalidate()
    }

    /**
     * Order matters because each pass paints over the last: shadow first, then stroke, then fill,
     * with style and shader reset on the shared paint each time.
     */
    override fun onDraw(canvas: Canvas) {
        if (shadowRadius > 0 && shadowShader != null) {
            // The shadow itself is always black; the shader colors the glyphs of this pass, and
            // clearing afterwards keeps later passes free of shadow.
            paint.setShadowLayer(shadowRadius.toFloat(), shadowDx.toFloat(), shadowDy.toFloat(), Color.BLACK)
            paint.shader = shadowShader
            super.onDraw(canvas)
            paint.clearShadowLayer()
        }
        if (strokeWidth > 0 && strokeShader != null) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            paint.shader = strokeShader
            super.onDraw(canvas)
        }
        // With no text shader, the fill pass draws with the plain text color.
        paint.style = Paint.Style.FILL
        paint.shader = textShader
        super.onDraw(canvas)
    }
}
