package util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RawRes
import java.io.File
import java.io.FileOutputStream

/** Reads and writes the text and bitmap files of the app. */
object BitmapFileUtil {

    /** The text of a raw resource, or null when it cannot be read. */
    fun readRawString(context: Context, @RawRes id: Int): String? = try {
        // use closes the stream even when reading throws; any failure, a missing resource
        // included, gives null.
        context.resources.openRawResource(id).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        null
    }

    /** The text of the file, or null when it does not exist. */
    fun readString(file: File): String? = if (file.isFile) file.readText() else null

    fun writeString(text: String, file: File) {
        // Replaces an existing file, written as UTF-8.
        file.writeText(text)
    }

    /** Writes the bitmap as a PNG at path. */
    fun saveBitmap(context: Context, path: String, bitmap: Bitmap) {
        // Replaces any file at path; PNG is lossless, so the quality 100 has no effect.
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Adds the bitmap to the shared pictures under Pictures/[dirName]; its content uri, or null on failure. */
    fun saveToMediaStore(context: Context, bitmap: Bitmap, fileName: String, dirName: String, format: Bitmap.CompressFormat): String? {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeOf(format))
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + dirName)
        val resolver = context.contentResolver
        // A failed insert returns null before anything is written.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        // A null output stream counts as failure, like compress returning false.
        val written = resolver.openOutputStream(uri)?.use { bitmap.compress(format, 100, it) } ?: false
        return if (written) uri.toString() else null
    }

    fun getChildDir(parent: File, name: String): File = File(parent, name)

    /** Writes the bitmap into dir as fileName; the file's path. */
    fun saveToDirectory(context: Context, format: Bitmap.CompressFormat, dir: File, bitmap: Bitmap, fileName: String): String {
        val file = File(dir, fileName)
        // Replaces a file of that name; dir must already exist.
        FileOutputStream(file).use { bitmap.compress(format, 100, it) }
        return file.path
    }

    /** The bitmap scaled down, keeping its aspect, so its longer side is at most maxSize. */
    fun scaleToMaxSize(bitmap: Bitmap, maxSize: Float): Bitmap? {
        val longer = maxOf(bitmap.width, bitmap.height)
        // A bitmap already within maxSize is returned itself, not a copy.
        if (longer <= maxSize) return bitmap
        // e.g. 4000x3000 with maxSize 1000 gives scale 0.25 and 1000x750.
        val scale = maxSize / longer
        // At least 1 keeps a very thin bitmap from a zero side, which createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (bitmap.width * scale).toInt()), Math.max(1, (bitmap.height * scale).toInt()), true)
    }

    /**
     * Every format other than PNG and JPEG is stored as image/webp.
     */
    private fun mimeOf(format: Bitmap.CompressFormat): String = when (format) {
        Bitmap.CompressFormat.PNG -> "image/png"
        Bitmap.CompressFormat.JPEG -> "image/jpeg"
        else -> "image/webp"
    }
}
