/*
 * Runs one MediaStore image query through a fragment's LoaderManager and hands its cursor to a
 * listener. attach must come before load: load does nothing without a loader manager, and
 * onCreateLoader needs the stored context. load restarts the loader with the album id in its
 * arguments, so each call replaces the previous query. release destroys the loader and drops the
 * listener, so later results reach no one.
 */
package loader

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.provider.BaseColumns
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import model.Album

/** Loads the photos of one album, newest first. */
class AlbumLoader : LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Receives the cursor of image ids when a query ends, and the reset notice when the loader is
     * dropped.
     */
    interface AlbumLoaderCallbacks {
        fun onAlbumMediaLoaded(cursor: Cursor?)

        fun onAlbumMediaReset()
    }

    private var context: Context? = null
    private var loaderManager: LoaderManager? = null
    private var callbacks: AlbumLoaderCallbacks? = null

    fun attach(fragment: Fragment, callbacks: AlbumLoaderCallbacks) {
        context = fragment.requireContext()
        loaderManager = LoaderManager.getInstance(fragment)
        this.callbacks = callbacks
    }

    fun load(album: Album) {
        val args = Bundle()
        args.putString(ARG_ALBUM_ID, album.id)
        // restartLoader, unlike initLoader, discards the running query, so choosing another album
        // always starts a fresh load.
        loaderManager?.restartLoader(LOADER_ID, args, this)
    }

    /** Drops the current album's load, so that the next load starts afresh. */
    fun reset() {
        loaderManager?.destroyLoader(LOADER_ID)
    }

    fun release() {
        reset()
        callbacks = null
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // Missing arguments fall back to ALL_ID, which queries every image with no selection. Any
        // other id filters on BUCKET_ID.
        val albumId = args?.getString(ARG_ALBUM_ID) ?: Album.ALL_ID
        val all = albumId == Album.ALL_ID
        return CursorLoader(
            context!!, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(BaseColumns._ID),
            if (all) null else "${MediaStore.MediaColumns.BUCKET_ID}=?", if (all) null else arrayOf(albumId),
            "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        )
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        callbacks?.onAlbumMediaLoaded(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        callbacks?.onAlbumMediaReset()
    }

    companion object {
        /**
         * This id differs from MediaLoader's loader id.
         */
        private const val LOADER_ID = 2
        private const val ARG_ALBUM_ID = "album_id"
    }
}
