/*
 * Pairs an optional Drawable with a path string.
 */
package judi.com.kottlinbase.model

import android.graphics.drawable.Drawable

data class PieceData(var drawable: Drawable?,
                     var path : String)
