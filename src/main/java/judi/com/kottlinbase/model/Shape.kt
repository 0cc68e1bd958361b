/*
 * Shape download item keyed by its url, starting in the idle state.
 */
package judi.com.kottlinbase.model

import android.net.Uri

data class Shape(var url: String) : DownloadItem(DownloadItem.STATE_IDLE) {

    /**
     * An empty url or one starting with "none" means no shape.
     */
    fun isNone() = url.isEmpty() || url.startsWith("none")

    /**
     * ".../star.png" yields "star.png"; with no last segment the result is "".
     */
    fun shapeName(): String {
        val uri = Uri.parse(url)
        return if (uri.lastPathSegment.isNullOrEmpty()) "" else uri.lastPathSegment!!
    }

    /**
     * Unlike Pip, this looks only at smallThumb with no url fallback; a null smallThumb gives
     * false.
     */
    fun isStoreThumb() = smallThumb?.startsWith("gs:") ?: false
}
