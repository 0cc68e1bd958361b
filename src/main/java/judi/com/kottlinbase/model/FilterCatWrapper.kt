/*
 * Holds a list of FilterCat items, empty unless one is given.
 */
package judi.com.kottlinbase.model

data class FilterCatWrapper(var list: List<FilterCat> = ArrayList())
