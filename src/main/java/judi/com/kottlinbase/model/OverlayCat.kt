/*
 * Selectable named category whose thumb() just returns smallThumb, which may be null.
 */
package judi.com.kottlinbase.model

class OverlayCat(
        var name: String, var smallThumb: String? = "")
    : SelectItem() {
    fun thumb(): String? = smallThumb
}
