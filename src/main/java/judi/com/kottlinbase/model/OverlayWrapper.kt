/*
 * Wraps a list of Overlay items, defaulting to an empty list.
 */
package judi.com.kottlinbase.model

data class OverlayWrapper(var list: List<Overlay> = ArrayList())
