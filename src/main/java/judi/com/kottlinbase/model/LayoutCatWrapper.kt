/*
 * Wraps a list of LayoutCat items, defaulting to an empty list.
 */
package judi.com.kottlinbase.model

data class LayoutCatWrapper(var list: List<LayoutCat> = ArrayList())
