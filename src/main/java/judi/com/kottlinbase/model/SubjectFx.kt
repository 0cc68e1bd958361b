/*
 * Holds one selectable subject effect: a thumbnail, a type code, and border and shadow settings.
 * The shadow fields are stored in raw units. Callers read and write them on a 0 to 100 scale
 * through LutUtil.mapper.
 */
package judi.com.kottlinbase.model

import util.LutUtil

data class SubjectFx(var thumb: String,
                     var type: Int,
                     var borderWeight: Int = 15,
                     var borderColor: GraColor = GraColor.white(),
                     var shadowRadius: Int = 0,
                     var shadowX: Int = 0,
                     var shadowY: Int = 0

) : SelectItem(false) {

    fun normalShadowBlur(): Int {
        return LutUtil.mapper.map(shadowRadius.toFloat(), 1f, 10f, 0f, 100f).toInt()
    }

    fun normalShadowTranslate(): IntArray {
        var x = LutUtil.mapper.map(shadowX.toFloat(), -10f, 10f, 0f, 100f).toInt()
        var y = LutUtil.mapper.map(shadowY.toFloat(), -10f, 10f, 0f, 100f).toInt()
        return intArrayOf(x, y)
    }

    /**
     * Reverses normalShadowBlur by swapping the 1..10 and 0..100 ranges. Because toInt truncates,
     * a round trip may not return the starting value.
     */
    fun shadowBlur(value: Int){
        shadowRadius = LutUtil.mapper.map(value.toFloat(), 0f, 100f, 1f, 10f).toInt()
    }

    fun shadowTranslate(x: Int, y: Int){
        // Both axes use the -10..10 range, mirroring normalShadowTranslate.
        shadowX = LutUtil.mapper.map(x.toFloat(), 0f, 100f, -10f, 10f).toInt()
        shadowY = LutUtil.mapper.map(y.toFloat(), 0f, 100f, -10f, 10f).toInt()
    }


    companion object {
        val NONE = 1
        val BORDER = 2
        val SHADOW = 4
    }
}
