/*
 * Wraps a list of Layout items, defaulting to an empty list.
 */
package judi.com.kottlinbase.model

data class LayoutWrapper(var list: List<Layout> = ArrayList())
