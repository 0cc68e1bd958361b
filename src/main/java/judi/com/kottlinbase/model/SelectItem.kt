/*
 * Base class with an isSelected flag that defaults to false and is transient, so it is left out
 * when the item is serialized.
 */
package judi.com.kottlinbase.model

open class SelectItem(@Transient var isSelected: Boolean = false)
