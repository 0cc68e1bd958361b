/*
 * Holds a list of Filter items, empty unless one is given.
 */
package judi.com.kottlinbase.model

data class FilterWrapper(var list: List<Filter> = ArrayList())
