/*
 * Holds one template piece: its name, path, optional drawable and lock flag.
 */
package judi.com.kottlinbase.model

import android.graphics.drawable.Drawable

data class TemplatePiece(var name: String, var path : String, var drawable: Drawable?, var isLock : Boolean)
