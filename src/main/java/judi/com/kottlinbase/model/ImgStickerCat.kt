package judi.com.kottlinbase.model

/**
 * A named category whose thumbnail may be null or empty.
 */
class ImgStickerCat(var name: String, override var smallThumb: String? = "") :SelectItem(false){

    override fun thumb(): String? = smallThumb
}
