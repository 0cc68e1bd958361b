/*
 * Parcelable pair of a message and a video URL string.
 */
package judi.com.kottlinbase.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Guide(var msg: String, var videoUrl: String) : Parcelable
