/*
 * Downloadable item keyed by url; thumb() returns smallThumb, or url when smallThumb is null or
 * empty, and isStoreThumb checks that value for a gs: prefix.
 */
package judi.com.kottlinbase.model

data class Bg(var url: String) : DownloadItem(DownloadItem.STATE_IDLE) {
    var isBlur: Boolean = false

    fun isPickBg(): Boolean {
        return "PICK" == this.url
    }

    val isStoreThumb: Boolean
        get() = thumb().startsWith("gs:")

    override fun thumb(): String {
        return if (smallThumb.isNullOrEmpty()) {
            url
        } else {
            smallThumb!!
        }
    }
}
