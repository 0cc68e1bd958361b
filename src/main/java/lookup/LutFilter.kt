package lookup

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.min

/**
 * A colour lookup filter: a 512x512 lookup image of 8x8 tiles of 64x64 cells, where a pixel's blue picks
 * the tile and its red and green the cell (read between tiles and cells linearly), mixed into the
 * original at an intensity from 0 (unchanged) to 1 (the lookup colour).
 */
class LutFilter {
    private var lookup: IntArray? = null
    private var size = 0
    private var intensity = 1f

    fun setLookupBitmap(bitmap: Bitmap?) {
        // The lookup is read as a width x width square; a null bitmap clears it, and apply then
        // leaves pixels unchanged.
        size = bitmap?.width ?: 0
        lookup = bitmap?.let { IntArray(size * size).also { px -> it.getPixels(px, 0, size, 0, 0, size, size) } }
    }

    fun setIntensity(intensity: Float) {
        this.intensity = intensity
    }

    fun hasLookup() = lookup != null

    /** Filters ARGB pixels in place; alpha is kept. */
    fun apply(pixels: IntArray) {
        val lut = lookup ?: return
        // Cells per tile side: 64 for a 512 image.
        val cells = size / 8
        val mixed = FloatArray(3)
        val next = FloatArray(3)
        for (i in pixels.indices) {
            val color = pixels[i]
            // Blue 0..255 becomes a tile position 0..63 whose fraction blends two tiles, e.g. blue
            // 128 gives 31.62: tiles 31 and 32 at 0.38 and 0.62.
            val blue = Color.blue(color) * 63f / 255f
            val tile = blue.toInt()
            val x = Color.red(color) * (cells - 1f) / 255f
            val y = Color.green(color) * (cells - 1f) / 255f
            sample(lut, cells, tile, x, y, mixed)
            // Keeps blue 255 on tile 63.
            sample(lut, cells, min(tile + 1, 63), x, y, next)
            var result = color and 0xff000000.toInt()
            for (k in 0..2) {
                // Shifts 16, 8 and 0 pick red, green and blue.
                val shift = 16 - 8 * k
                val original = (color shr shift) and 0xff
                val looked = mixed[k] + (next[k] - mixed[k]) * (blue - tile)
                // Adding 0.5 rounds; coerceIn clamps results when intensity lies outside 0..1.
                val value = (original + (looked - original) * intensity + 0.5f).toInt().coerceIn(0, 255)
                result = result or (value shl shift)
            }
            pixels[i] = result
        }
    }

    /** The red, green and blue of a tile at cell position (x, y), read bilinearly. */
    private fun sample(lut: IntArray, cells: Int, tile: Int, x: Float, y: Float, out: FloatArray) {
        val stride = 8 * cells
        val x0 = x.toInt()
        val y0 = y.toInt()
        // Tile t sits in column t % 8 and row t / 8 of the grid.
        val row0 = ((tile / 8) * cells + y0) * stride + (tile % 8) * cells
        // On the last row or column the neighbour offset is 0, so reads never cross into the next
        // tile.
        val row1 = row0 + (min(y0 + 1, cells - 1) - y0) * stride
        val dx = min(x0 + 1, cells - 1) - x0
        for (k in 0..2) {
            val shift = 16 - 8 * k
            fun at(index: Int) = ((lut[index] shr shift) and 0xff).toFloat()
            val top = at(row0 + x0) + (at(row0 + x0 + dx) - at(row0 + x0)) * (x - x0)
            val bottom = at(row1 + x0) + (at(row1 + x0 + dx) - at(row1 + x0)) * (x - x0)
            out[k] = top + (bottom - top) * (y - y0)
        }
    }
}
