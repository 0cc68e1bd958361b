package util

/** The linear map that the sliders and the filters share. */
object LutUtil {
    /** Maps value from the range [fromMin, fromMax] onto [toMin, toMax], linearly and unclamped. */
    fun mapRange(value: Float, fromMin: Float, fromMax: Float, toMin: Float, toMax: Float): Float =
        toMin + (value - fromMin) * (toMax - toMin) / (fromMax - fromMin)

    /**
     * Same as mapRange: 5 from 0..10 onto 0..1 gives 0.5; equal fromMin and fromMax divide by
     * zero.
     */
    fun map(value: Float, fromMin: Float, fromMax: Float, toMin: Float, toMax: Float): Float =
        mapRange(value, fromMin, fromMax, toMin, toMax)

    val mapper: LutUtil get() = this
}
