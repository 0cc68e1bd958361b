/*
 * Wraps a mutable list of sticker categories, empty by default.
 */
package judi.com.kottlinbase.model

data class ImgStickerCatWrapper(var list:MutableList<ImgStickerCat> = mutableListOf())
