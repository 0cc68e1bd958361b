/*
 * Downloadable item keyed by url; an empty url makes isNone true, and thumb() falls back to url
 * when smallThumb is null or empty.
 */
package judi.com.kottlinbase.model

data class Filter(var url: String) : DownloadItem(DownloadItem.STATE_IDLE) {
    val isNone: Boolean
        get() = url.isEmpty()

    val isStoreThumb: Boolean
        get() = thumb().startsWith("gs:")

    override fun thumb(): String {
        return if (!smallThumb.isNullOrEmpty()) {
            smallThumb!!
        } else {
            url
        }
    }
}
