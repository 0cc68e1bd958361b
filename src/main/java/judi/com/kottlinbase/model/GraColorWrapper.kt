/*
 * Wraps a mutable list of GraColor fills, empty by default.
 */
package judi.com.kottlinbase.model

data class GraColorWrapper(var list: MutableList<GraColor> = mutableListOf())
