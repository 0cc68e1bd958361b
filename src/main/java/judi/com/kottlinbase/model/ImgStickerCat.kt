/*
 * Sticker category with a name and a nullable thumbnail, which thumb() returns unchanged.
 */
package judi.com.kottlinbase.model

class ImgStickerCat(var name: String, var smallThumb: String? = "") :SelectItem(false){

    fun thumb(): String? = smallThumb
}
