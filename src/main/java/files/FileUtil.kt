package files

import java.io.File

/**
 * For example, "Photo.JPG" gives "jpg" and "a.tar.gz" gives "gz".
 */
object FileUtil {
    /** The file name's suffix after the last dot, in lower case; "" when there is none. */
    fun extension(file: File): String = file.extension.lowercase()
}
