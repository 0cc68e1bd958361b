/*
 * Named category item whose isStoreThumb is false when smallThumb is null.
 */
package judi.com.kottlinbase.model

class FilterCat(var name: String) : DownloadItem(DownloadItem.STATE_IDLE) {
    val isStoreThumb: Boolean
        get() = smallThumb != null && smallThumb!!.startsWith("gs:")
}
