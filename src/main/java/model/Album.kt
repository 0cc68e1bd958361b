package model

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import judi.com.kottlinbase.R
import loader.MediaLoader

/** A photo album of the device: a MediaStore bucket, or all photos under the id ALL_ID. */
class Album(val id: String, val coverUri: Uri, private val name: String, val count: Int) {

    /**
     * The all-photos album has no bucket name, so its title comes from a string resource.
     */
    fun getTitle(context: Context): String = if (id == ALL_ID) context.getString(R.string.album_all) else name

    companion object {
        /**
         * MediaLoader writes this into the bucket id column of the all-photos row.
         */
        const val ALL_ID = "-1"

        /** The album in the cursor's current row, a cursor made by MediaLoader. */
        fun valueOf(cursor: Cursor) = Album(
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)),
            Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(MediaLoader.COLUMN_URI))),
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)) ?: "",
            cursor.getInt(cursor.getColumnIndexOrThrow(MediaLoader.COLUMN_COUNT))
        )
    }
}
