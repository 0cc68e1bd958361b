/*
 * Holds a lut value together with its integer lutLevel.
 */
package judi.com.kottlinbase.model

data class Adjust(
    var lut: String,
    var lutLevel: Int,
)
