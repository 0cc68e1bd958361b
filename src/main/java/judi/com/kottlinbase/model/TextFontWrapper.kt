/*
 * Holds a mutable list of text fonts, empty by default.
 */
package judi.com.kottlinbase.model

data class TextFontWrapper(var list: MutableList<TextFont> = mutableListOf<TextFont>())
