/*
 * Named category item; isBlurCat() matches only name "BLUR", and isStoreThumb is false when
 * smallThumb is null.
 */
package judi.com.kottlinbase.model

class BgCat(var name: String) : DownloadItem(DownloadItem.STATE_IDLE) {
    fun isBlurCat(): Boolean {
        return "BLUR" == name
    }

    val isStoreThumb: Boolean
        get() = smallThumb != null && smallThumb!!.startsWith("gs:")
}
