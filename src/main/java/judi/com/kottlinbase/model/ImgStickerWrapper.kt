/*
 * Wraps a mutable list of image stickers, empty by default.
 */
package judi.com.kottlinbase.model

data class ImgStickerWrapper ( var list:MutableList<ImgSticker> = mutableListOf())
