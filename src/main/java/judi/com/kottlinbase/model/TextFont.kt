/*
 * Describes a downloadable font, identified by its URL.
 */
package judi.com.kottlinbase.model

import android.net.Uri

data class TextFont(var url: String) : DownloadItem(DownloadItem.STATE_IDLE) {

    fun fontName(): String?{
       var uri = Uri.parse(url)
        return uri.lastPathSegment
    }
    /**
     * Returns false when smallThumb is null or lacks the "gs:" prefix.
     */
    fun isStoreThumb(): Boolean = smallThumb?.startsWith("gs:") ?: false
}
