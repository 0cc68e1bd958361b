/*
 * Wraps a list of Pip items, defaulting to an empty list.
 */
package judi.com.kottlinbase.model

data class PipWrapper(var list: List<Pip> = ArrayList())
