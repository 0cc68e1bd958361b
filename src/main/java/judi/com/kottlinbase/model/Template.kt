/*
 * Describes a downloadable template, addressed by a URL and carrying an aspect ratio.
 */
package judi.com.kottlinbase.model

import android.net.Uri

data class Template(var url: String, var ratio: Float = 1f) : DownloadItem(DownloadItem.STATE_IDLE) {

    fun dirName(): String {
        var uri = Uri.parse(url)
        // Takes the URL's last segment with any ".zip" removed, or an empty string when there is
        // no segment.
        return uri.getLastPathSegment()?.replace(".zip", "") ?: ""
    }

    override fun thumb(): String {
        if (smallThumb.isNullOrEmpty())
            return url
        else
            return smallThumb!!
    }
}
