/*
 * Wraps a list of Bg items, empty by default, as one object.
 */
package judi.com.kottlinbase.model

data class BgWrapper(var list: List<Bg> = ArrayList())
