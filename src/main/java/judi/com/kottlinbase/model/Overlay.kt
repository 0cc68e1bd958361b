/*
 * Overlay download item that starts idle; its thumb is smallThumb, or url when smallThumb is null
 * or empty.
 */
package judi.com.kottlinbase.model

data class Overlay(var url: String) : DownloadItem(DownloadItem.STATE_IDLE) {
    override fun thumb(): String = if (smallThumb.isNullOrEmpty()) {
        url
    } else {
        smallThumb!!
    }
}
