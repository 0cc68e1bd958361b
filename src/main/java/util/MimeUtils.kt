package util

/** Tells image mime types from the rest. */
object MimeUtils {
    /**
     * Null is not an image; the match is case-sensitive, so "IMAGE/PNG" fails.
     */
    fun isImageMime(mime: String?): Boolean = mime != null && mime.startsWith("image/")
}
