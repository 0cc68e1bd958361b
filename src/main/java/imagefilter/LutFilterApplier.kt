package imagefilter

import android.content.Context
import android.graphics.Bitmap
import lookup.LutFilter

/** Applies a LutFilter to bitmaps on the CPU. */
class LutFilterApplier(context: Context) {
    private var filter: LutFilter? = null

    fun setFilter(filter: LutFilter) {
        this.filter = filter
    }

    /** A filtered copy of the bitmap, or null when no lookup image is set. */
    fun applyFilter(bitmap: Bitmap): Bitmap? {
        val lut = filter?.takeIf { it.hasLookup() } ?: return null
        // Holds one int per pixel. A 4000 x 3000 bitmap needs 12,000,000 ints (48 MB), plus the
        // output bitmap.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        lut.apply(pixels)
        // The result is always a new ARGB_8888 bitmap whatever the input's config is, and the
        // input is left unchanged.
        return Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, width, 0, 0, width, height)
        }
    }
}
