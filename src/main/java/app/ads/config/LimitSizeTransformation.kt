/*
 * A Glide bitmap transformation that scales an image down so its longer side is at most maxSize,
 * keeping the aspect ratio. Images already within the limit are returned unchanged, and the
 * outWidth and outHeight that Glide requests are ignored.
 */
package app.ads.config

import android.graphics.Bitmap
import android.util.Log
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class LimitSizeTransformation(private var maxSize: Int) : BitmapTransformation() {

    /**
     * The key holds the class name and maxSize, so results with different limits keep their own
     * cache entries.
     */
    private val ID_BYTES = "LimitSizeTransformation$maxSize".toByteArray(Key.CHARSET)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun transform(bitmapPool: BitmapPool, original: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val max = max(original.width, original.height)
        if (max <= maxSize) {
            return original
        } else {
            // For example, 1440x960 with maxSize 720 gives scale = min(0.5, 0.75) = 0.5, so the
            // target is 720x480. Taking the smaller ratio keeps both sides within the limit.
            val scale = min(maxSize.toFloat() / original.width, maxSize.toFloat() / original.height)
            val width: Int = (original.width * scale).roundToInt()
            val height: Int = (scale * original.height).roundToInt()
            Log.d("TAG", ": "+width+"/"+height+">>>"+original.width+"/"+original.height)
            // centerInside fits the original within width x height without cropping.
            return TransformationUtils.centerInside(bitmapPool, original, width, height)
        }
    }
}
