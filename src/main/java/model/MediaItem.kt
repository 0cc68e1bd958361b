package model

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore

/** A photo of the device, known by its MediaStore content uri. */
class MediaItem(val id: Long) {
    /**
     * Built from the id alone, so the uri always points into the external images collection.
     */
    val uri: Uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)

    companion object {
        // The cursor needs an _ID column; getColumnIndexOrThrow throws otherwise.
        fun valueOf(cursor: Cursor) = MediaItem(cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID)))
    }
}
