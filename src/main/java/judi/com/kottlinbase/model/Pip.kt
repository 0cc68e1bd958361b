/*
 * Pip download item with a url and a ratio that defaults to 1.0, starting in the idle state.
 */
package judi.com.kottlinbase.model

import android.net.Uri

data class Pip(var url: String, var ratio: Float = 1.0f) : DownloadItem(DownloadItem.STATE_IDLE) {

    /**
     * Takes the url's last path segment and removes ".zip", so ".../frame1.zip" gives "frame1";
     * with no segment the result is "".
     */
    fun dirName(): String {
        val uri = Uri.parse(url)
        return if (uri.lastPathSegment.isNullOrEmpty()) "" else uri.lastPathSegment!!.replace(".zip", "")
    }

    /**
     * Checks the effective thumb, which is smallThumb or else url, for a "gs:" prefix.
     */
    fun isStoreThumb() = thumb().startsWith("gs:")


    override fun thumb(): String {
        return if (smallThumb.isNullOrEmpty()) {
            url
        } else {
            smallThumb!!
        }
    }
}
