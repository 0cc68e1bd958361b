/*
 * Builds the album list from one MediaStore query of all images, newest first, by grouping the
 * rows by bucket inside the background loader. attach binds it to an activity's LoaderManager.
 * load uses initLoader, so a load the manager already holds is reused rather than queried again.
 * release destroys the loader and detaches the listener. The resulting cursor has the columns that
 * Album.valueOf reads by name.
 */
package loader

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import android.provider.BaseColumns
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import model.Album

/**
 * Loads the device's photo albums: one row per MediaStore bucket (its id, name, newest photo as
 * cover and photo count), after a first row for all photos.
 */
class MediaLoader : LoaderManager.LoaderCallbacks<Cursor> {

    interface MediaLoaderCallbacks {
        fun onAlbumLoaded(cursor: Cursor?)

        fun onAlbumReset()
    }

    private var context: Context? = null
    private var loaderManager: LoaderManager? = null
    private var callbacks: MediaLoaderCallbacks? = null

    fun attach(activity: FragmentActivity, callbacks: MediaLoaderCallbacks) {
        context = activity
        loaderManager = LoaderManager.getInstance(activity)
        this.callbacks = callbacks
    }

    /** After a re-creation, reconnects to the album list loaded before. */
    fun restore(savedInstanceState: Bundle?) {
        // With no saved state nothing loads here. A saved state reconnects through initLoader,
        // which reuses a load the manager still holds.
        if (savedInstanceState != null) load()
    }

    fun load() {
        loaderManager?.initLoader(LOADER_ID, null, this)
    }

    fun release() {
        loaderManager?.destroyLoader(LOADER_ID)
        callbacks = null
    }

    /**
     * The context comes from attach, so attach must come before load.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> = AlbumListLoader(context!!)

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        callbacks?.onAlbumLoaded(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        callbacks?.onAlbumReset()
    }

    private class AlbumListLoader(context: Context) : CursorLoader(
        context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(BaseColumns._ID, MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME),
        null, null, "${MediaStore.MediaColumns.DATE_ADDED} DESC"
    ) {
        override fun loadInBackground(): Cursor? {
            // A null query result passes on as a null album cursor.
            val photos = super.loadInBackground() ?: return null
            // Photos come newest first, so each bucket's first photo is its cover.
            val buckets = LinkedHashMap<String, Array<Any?>>()
            var allCover: String? = null
            photos.use {
                while (it.moveToNext()) {
                    // Each photo's id becomes its content uri, kept as a possible cover.
                    val cover = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(0)).toString()
                    if (allCover == null) allCover = cover
                    // A null bucket id groups under the empty key. A bucket's first, and so
                    // newest, photo creates its row of id, name, cover and a count of 0.
                    // LinkedHashMap keeps the buckets in the order of their newest photos.
                    val row = buckets.getOrPut(it.getString(1) ?: "") { arrayOf(it.getString(1) ?: "", it.getString(2), cover, 0) }
                    // Counts the photo, so a bucket met three times ends with 3.
                    row[3] = row[3] as Int + 1
                }
            }
            val albums = MatrixCursor(COLUMNS)
            // The all-photos row comes first, with an empty name, the newest photo as cover and
            // the sum of the bucket counts. With no photos this row is not added and the cursor is
            // empty.
            if (allCover != null) albums.addRow(arrayOf(Album.ALL_ID, "", allCover, buckets.values.sumOf { it[3] as Int }))
            buckets.values.forEach { albums.addRow(it) }
            return albums
        }
    }

    companion object {
        const val COLUMN_URI = "uri"
        const val COLUMN_COUNT = "count"
        private const val LOADER_ID = 1
        /**
         * The column order matches the row arrays built in loadInBackground.
         */
        private val COLUMNS = arrayOf(MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, COLUMN_URI, COLUMN_COUNT)
    }
}
