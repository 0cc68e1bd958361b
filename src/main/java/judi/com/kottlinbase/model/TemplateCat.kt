/*
 * Describes a selectable template category with a name and an optional thumbnail.
 */
package judi.com.kottlinbase.model

class TemplateCat(var name: String, var smallThumb: String? = "") : SelectItem(false) {
    fun thumb(): String? {
        return smallThumb
    }
}
