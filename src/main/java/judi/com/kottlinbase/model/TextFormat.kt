/*
 * Holds the editable style of one text item and converts between 0 to 100 slider positions and
 * stored drawing values. Each setter-style method passes a slider value through LutUtil.mapRange
 * into its own stored range. Each matching normal method maps the stored value back to the slider
 * scale. Color setters carry the old alpha onto the new GraColor, and opacity setters rewrite the
 * alpha of every color in the list, so color and opacity can be set in either order.
 */
package judi.com.kottlinbase.model

import androidx.core.graphics.ColorUtils

import android.graphics.Color

import util.LutUtil

/**
 * Fields hold stored values, not slider positions; for example, the default textSize of 50 is on
 * the 0 to 150 scale used by textSize(Int).
 */
data class TextFormat(
        var id: String,
        var text: String,
        var font: String = "",
        var textSize: Int = 50,
        var textColor: GraColor = GraColor("WHITE", mutableListOf(Color.WHITE)),
        var borderColor: GraColor = GraColor("TRANSPARENT", mutableListOf(Color.TRANSPARENT)),
        var borderWeight: Int = 0,
        var background: GraColor = GraColor("TRANSPARENT", mutableListOf(Color.TRANSPARENT)),
        var shadowColor: GraColor = GraColor("TRANSPARENT", mutableListOf(Color.TRANSPARENT)),
        var shadowX: Int = 0,
        var shadowY: Int = 0,
        var shadowBlur: Int = 0,

        /*
        * NORMAL == 1
        * UNDERLINE == 2
        * ITALIC == 4
        * BOLD == 8
        * */
        var textStyle: Int = NORMAL,
        var textAlign: Int = CENTER,

        //space character
        var spacing: Float = 0f,
        var lineSpacing: Float = 1f
) : SelectItem(false) {
    /**
     * CENTER, LEFT and RIGHT are textAlign values; the others are single bits for textStyle, so
     * styles combine with or, e.g. BOLD or ITALIC gives 12.
     */
    companion object {
        val CENTER = 0
        val LEFT = 1
        val RIGHT = 2

        var NORMAL = 0b00_0_0_0_1;
        var UNDERLINE = 0b00_0_0_1_0;
        var ITALIC = 0b00_0_1_0_0;
        var BOLD = 0b00_1_0_0_0;
    }

    /**
     * Trims surrounding whitespace and then adds exactly one space on each side.
     */
    fun fixClipText(): String {
        return " ${text.trim()} "
    }

    /**
     * Infix and binds tighter than >, so this tests (textStyle and UNDERLINE) > 0; with textStyle
     * 10, 10 and 2 is 2, giving true.
     */
    fun isUnderLine() = textStyle and UNDERLINE > 0
    /**
     * The getter is renamed for the JVM because otherwise it would clash with the isUnderLine()
     * function's signature.
     */
    val isUnderLine: Boolean @JvmName("hasUnderLine") get() = isUnderLine()

    fun isBold() = textStyle and BOLD > 0
    val isBold: Boolean @JvmName("hasBold") get() = isBold()

    fun isItalic() = textStyle and ITALIC > 0
    val isItalic: Boolean @JvmName("hasItalic") get() = isItalic()

    /**
     * Takes a 0 to 100 slider value and stores it on the 0 to 150 scale; normalSize maps it back.
     */
    fun textSize(textSize: Int) {
        this.textSize = LutUtil.mapRange(
                textSize.toFloat(),
                0f,
                100f,
                0f,
                150f
        ).toInt()
    }

    fun normalSize() = LutUtil.mapRange(
            textSize.toFloat(),
            0f,
            150f,
            0f,
            100f
    ).toInt()


    /**
     * Reads the alpha before replacing the color, then stamps it onto every entry of the new list.
     * The passed GraColor itself is changed, since it becomes the stored reference. When isNone()
     * is true, the new color is kept as given.
     */
    fun textColor(color: GraColor) {
        val alpha = Color.alpha(textColor.solidColor())
        textColor = color
        if (!textColor.isNone()) {
            textColor.colors.forEachIndexed { index, i -> textColor.colors[index] = ColorUtils.setAlphaComponent(i, alpha) }
        }
    }

    /**
     * Maps 0 to 100 onto an alpha of 0 to 255 and writes it into every color of the list, keeping
     * each RGB part.
     */
    fun textOpacity(opacity: Int) {
        val intOpacity = LutUtil.mapRange(
                opacity.toFloat(),
                0f,
                100f,
                0f,
                255f
        ).toInt()

        textColor.colors.forEachIndexed { index, i ->
            textColor.colors[index] = ColorUtils.setAlphaComponent(i, intOpacity)
        }
    }

    /**
     * Reads alpha only from solidColor(), not from each list entry.
     */
    fun normalTextOpacity() = LutUtil.mapRange(
            Color.alpha(textColor.solidColor()).toFloat(),
            0f,
            255f,
            0f,
            100f
    ).toInt()

    /**
     * Uses the same alpha-preserving swap as textColor.
     */
    fun bgColor(color: GraColor) {
        val alpha = Color.alpha(this.background.solidColor())
        this.background = color
        if (!this.background.isNone()) {
            this.background.colors.forEachIndexed { index, i -> this.background.colors[index] = ColorUtils.setAlphaComponent(i, alpha) }
        }
    }

    fun bgOpacity(opacity: Int) {
        val intOpacity = LutUtil.mapRange(
                opacity.toFloat(),
                0f,
                100f,
                0f,
                255f
        ).toInt()

        this.background.colors.forEachIndexed { index, i ->
            this.background.colors[index] = ColorUtils.setAlphaComponent(i, intOpacity)
        }
    }

    fun normalBgOpacity() = LutUtil.mapRange(
            Color.alpha(background.solidColor()).toFloat(),
            0f,
            255f,
            0f,
            100f
    ).toInt()

    /**
     * The Int cast drops any fraction, so normalBorderWeight may not return the exact slider value
     * passed in.
     */
    fun borderWeight(weight:Int){
        borderWeight = LutUtil.mapRange(
                weight.toFloat(),
                0f,
                100f,
                0f,
                20f
        ).toInt()
    }

    fun normalBorderWeight() = LutUtil.mapRange(
            borderWeight.toFloat(),
            0f,
            20f,
            0f,
            100f
    ).toInt()

    /**
     * Kept as a Float with no cast, so small values between -0.2 and 0.2 survive.
     */
    fun spacing(value: Int) {
        spacing = LutUtil.mapRange(
                value.toFloat(),
                0f,
                100f,
                -0.2f,
                0.2f
        )
    }

    fun normalSpacing() = LutUtil.mapRange(
            spacing.toFloat(),
            -0.2f,
            0.2f,
            0f,
            100f
    ).toInt()

    /**
     * The slider ends map to 0.5 and 1.5, and the default of 1f lies between them.
     */
    fun lineSpacing(value: Int) {
        lineSpacing = LutUtil.mapRange(
                value.toFloat(),
                0f,
                100f,
                0.5f,
                1.5f
        )
    }

    fun normalLineSpacing() = LutUtil.mapRange(
            lineSpacing.toFloat(),
            0.5f,
            1.5f,
            0f,
            100f
    ).toInt()

    /**
     * Unlike the other color setters, this keeps the incoming alpha unchanged.
     */
    fun borderColor(color: GraColor) {
        this.borderColor = color
    }

    fun shadowColor(color: GraColor) {
        val alpha = Color.alpha(this.shadowColor.solidColor())
        this.shadowColor = color
        if (!this.shadowColor.isNone()) {
            this.shadowColor.colors.forEachIndexed { index, i -> this.shadowColor.colors[index] = ColorUtils.setAlphaComponent(i, alpha) }
        }
    }

    fun shadowOpacity(opacity: Int) {
        val intOpacity = LutUtil.mapRange(
                opacity.toFloat(),
                0f,
                100f,
                0f,
                255f
        ).toInt()

        this.shadowColor.colors.forEachIndexed { index, i ->

            this.shadowColor.colors[index] = ColorUtils.setAlphaComponent(i, intOpacity)
        }
    }

    fun normalShadowOpacity() = LutUtil.mapRange(
            Color.alpha(shadowColor.solidColor()).toFloat(),
            0f,
            255f,
            0f,
            100f
    ).toInt()

    /**
     * Both axes share the -30 to 30 range, so slider values 0 and 100 give opposite offsets.
     */
    fun shadowTranslate(textShadowX: Int, textShadowY: Int) {
        this.shadowX = LutUtil.mapRange(
                textShadowX.toFloat(),
                0f,
                100f,
                -30f,
                30f
        ).toInt()

        this.shadowY = LutUtil.mapRange(
                textShadowY.toFloat(),
                0f,
                100f,
                -30f,
                30f
        ).toInt()
    }

    /**
     * Returns the slider positions in the order x, then y.
     */
    fun normalShadowTranslate(): IntArray {
        return intArrayOf(
                LutUtil.mapRange(this.shadowX.toFloat(), -30f, 30f, 0f, 100f).toInt(),
                LutUtil.mapRange(this.shadowY.toFloat(), -30f, 30f, 0f, 100f).toInt()
        )
    }

    /**
     * The lower bound is 1, not 0, so the slider's zero end still gives a blur of 1.
     */
    fun shadowBlur(blur: Int) {
        this.shadowBlur = LutUtil.mapRange(
                blur.toFloat(),
                0f,
                100f,
                1f,
                10f
        ).toInt()
    }

    fun normalShadowBlur() = LutUtil.mapRange(
            this.shadowBlur.toFloat(),
            1f,
            10f,
            0f,
            100f
    ).toInt()
}
