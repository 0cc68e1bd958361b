/*
 * Layout category named by picture count. The companion object lists the five built-in categories
 * and recognizes their names, plus "1 Pic", which that list omits.
 */
package judi.com.kottlinbase.model

class LayoutCat(var name: String, var count:Int = 0) : DownloadItem(DownloadItem.STATE_IDLE) {

    companion object {
        fun codeLayoutCat(): MutableList<LayoutCat> = mutableListOf(LayoutCat("2 Pic"),
                LayoutCat("3 Pic"),
                LayoutCat("4 Pic"),
                LayoutCat("5 Pic"),
                LayoutCat("6+ Pic")
        )

        fun isCodeLayoutCat(cat: String): Boolean = when (cat) {
            "2 Pic", "3 Pic","4 Pic","5 Pic","6+ Pic","1 Pic" -> true
            else -> false
        }
    }

    /**
     * Returns false when smallThumb is null.
     */
    fun isStoreThumb() : Boolean = smallThumb?.startsWith("gs:") ?: false

}
