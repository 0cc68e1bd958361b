/*
 * Sticker addressed by url. The literal url "PICK" marks the background-picker entry, and thumb()
 * prefers a non-empty smallThumb over url.
 */
package judi.com.kottlinbase.model

data class ImgSticker(var url: String) : DownloadItem(DownloadItem.STATE_IDLE) {

    fun isPickBg(): Boolean = url == "PICK"

    fun isStoreThumb(): Boolean = thumb().startsWith("gs:")

    override fun thumb(): String {
        return if (smallThumb.isNullOrEmpty()) return url else smallThumb!!
    }
}
