/*
 * Wraps a list of OverlayCat items, defaulting to an empty list.
 */
package judi.com.kottlinbase.model

data class OverlayCatWrapper(var list: List<OverlayCat> = ArrayList())
