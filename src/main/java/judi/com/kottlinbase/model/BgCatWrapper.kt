/*
 * Wraps a list of BgCat items, empty by default, as one object.
 */
package judi.com.kottlinbase.model

data class BgCatWrapper(var list: List<BgCat> = ArrayList())
