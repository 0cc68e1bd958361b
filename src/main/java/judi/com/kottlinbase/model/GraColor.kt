/*
 * Holds a fill as a list of color ints plus a gradient orientation: one entry or none counts as
 * solid, and two or more count as a gradient. The companion object supplies preset fills.
 */
package judi.com.kottlinbase.model

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

data class GraColor(var name: String = "", var colors: MutableList<Int> = mutableListOf(0), var orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM) : SelectItem(false), Cloneable {

    public override fun clone(): GraColor {
        val c = GraColor()
        c.name = this.name
        // Copies the list, so changing the clone's colors leaves this one unchanged.
        c.colors = this.colors.toMutableList()
        c.orientation = this.orientation
        return c
    }

    companion object {
        fun acc() = GraColor("ff1b6b", mutableListOf(0xFFFF1B6B.toInt()))
        fun white() = GraColor("WHITE", mutableListOf(Color.WHITE))
        fun black() = GraColor("BLACK", mutableListOf(Color.BLACK))
        fun transparent() = GraColor("TRANSPARENT", mutableListOf(Color.TRANSPARENT))
        fun test() = GraColor("test",mutableListOf(Color.BLUE,Color.RED))

        var TYPE_SOLID = 1
        var TYPE_GRADIENT = 2
    }

    /**
     * An empty list yields 0, which equals Color.TRANSPARENT.
     */
    fun solidColor() = if (!colors.isEmpty()) colors.first() else 0
    fun isSolid() = type() == TYPE_SOLID
    fun isNone() = type() == TYPE_SOLID && solidColor() == Color.TRANSPARENT
    /**
     * The JvmName keeps this getter from clashing with isNone() on the JVM.
     */
    val isNone: Boolean @JvmName("isNoneColor") get() = isNone()
    fun type(): Int {
        // An empty list also counts as solid, so colors = [] gives solid 0 and isNone true.
        return if (colors.size <= 1) return TYPE_SOLID else TYPE_GRADIENT
    }


}
