/*
 * Wraps a list of Shape items, defaulting to an empty list.
 */
package judi.com.kottlinbase.model

data class ShapeWrapper(var list: List<Shape> = ArrayList())
