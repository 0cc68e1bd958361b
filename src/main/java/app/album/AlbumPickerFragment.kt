/*
 * Lets the user pick an album and then a media item, with a vertical album list above a
 * five-column media grid. Loader callbacks hand over cursors, which runTask turns into model lists
 * in load and then copies into the fragment's albums and mediaItems lists in onLoaded. The
 * adapters hold those same lists, so the refilled contents show up on the next notify. Choosing an
 * album tells the host, sets the title, hides the album list and restarts albumLoader for that
 * album. mediaLoader.load is called only from onAnimationFinished.
 */
package app.album

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.config.AlbumPickerCallbacks
import app.binding.SearchResultsBinding
import anim.BaseAnimationListener
import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import model.Album
import model.MediaItem
import recycler.ItemClickSupport
import loader.AlbumLoader
import loader.MediaLoader
import task.LoadCallback
import judi.com.kottlinbase.R

class AlbumPickerFragment : AnimatedFragment<SearchResultsBinding>(), AdapterView.OnItemSelectedListener,
    MediaLoader.MediaLoaderCallbacks, AlbumLoader.AlbumLoaderCallbacks {

    private val mediaLoader = MediaLoader()
    private val albumLoader = AlbumLoader()
    /**
     * albums and mediaItems are handed to the adapters as the same objects, so they are only
     * cleared and refilled; assigning a new list here would leave an adapter showing the old one.
     */
    private var albums = mutableListOf<Album>()
    private var mediaItems = mutableListOf<MediaItem>()

    /**
     * Stays null until setupViews runs, so the safe-call notify in onAlbumLoaded does nothing
     * before then.
     */
    private var albumAdapter: AlbumAdapter? = null

    override fun initBinding(viewGroup: ViewGroup?, attachToParent: Boolean) {
        // Always inflates with attachToParent false, whatever flag is passed in.
        binding = SearchResultsBinding.inflate(layoutInflater, viewGroup, false)
    }

    override fun onDestroy() {
        // Both loaders are released before super.onDestroy.
        mediaLoader.release()
        albumLoader.release()
        super.onDestroy()
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        albumAdapter = AlbumAdapter(requireContext(), albums)
        binding.list.adapter = albumAdapter
        binding.list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        binding.secondList.adapter = MediaAdapter(requireContext(), mediaItems)
        binding.secondList.layoutManager = GridLayoutManager(requireContext(), 5)

        // The range check skips taps whose position no longer exists in albums, which can happen
        // when the list has just been cleared or refilled.
        ItemClickSupport.addTo(binding.list).setOnItemClickListener { _: RecyclerView?, position: Int, _: View? ->
            if (position in albums.indices) {
                applyAlbumSelection(albums[position])
            }
        }

        // Sends the tapped item's uri as a string to the host. A null host skips the call, while a
        // host that is not an AlbumPickerCallbacks throws ClassCastException.
        ItemClickSupport.addTo(binding.secondList).setOnItemClickListener { _: RecyclerView?, position: Int, _: View? ->
            if (position in mediaItems.indices) {
                (host as AlbumPickerCallbacks?)?.onMediaItemSelected(mediaItems[position].uri.toString())
            }
        }
        // attach comes before restore, and savedInstanceState is null on first creation.
        mediaLoader.attach(requireActivity(), this)
        mediaLoader.restore(savedInstanceState)

        albumLoader.attach(this, this)
        binding.image.setOnClickListener {
            (host as AlbumPickerCallbacks?)?.onCloseClicked()
        }
        binding.content.setOnClickListener {
            // Toggles the album list. It is shown when it is GONE or INVISIBLE and hidden when it
            // is VISIBLE.
            animateAlbumList(binding.list.visibility != View.VISIBLE)
        }
    }

    override fun getContentView(): View = binding.progress

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onAlbumReset() {
    }

    override fun onAlbumMediaLoaded(cursor: Cursor?) {
        // A null cursor leaves the grid as it is.
        if (cursor == null) return
        Log.d("TAG", ":onAlbumMediaLoad ${cursor.count}")
        runTask(object : LoadCallback {
            override fun onLoaded(result: Any) {
                // The result can arrive after the fragment has left its host, and then binding and
                // host are not touched.
                if (isAdded) {
                    val items = result as MutableList<MediaItem>
                    mediaItems.clear()
                    // The grid is notified once when emptied and again when refilled, and then its
                    // layout animation is replayed for the new items.
                    binding.secondList.adapter?.notifyDataSetChanged()
                    mediaItems.addAll(items)
                    binding.secondList.adapter?.notifyDataSetChanged()
                    binding.secondList.startLayoutAnimation()
                }
            }

            override fun load(): List<MediaItem> {
                val result = mutableListOf<MediaItem>()
                // An empty cursor fails moveToFirst and gives an empty list, which empties the
                // grid.
                if (cursor.moveToFirst()) {
                    do {
                        val mediaItem = MediaItem.valueOf(cursor)
                        result.add(mediaItem)
                    } while (cursor.moveToNext())
                }
                return result
            }
        })
    }

    override fun onAlbumLoaded(cursor: Cursor?) {
        if (cursor == null) return
        Log.d("TAG", "onAlbumLoad: ${cursor.count}")
        runTask(object : LoadCallback {
            override fun onLoaded(result: Any) {
                if (isAdded) {
                    val items = result as MutableList<Album>
                    albums.clear()
                    albums.addAll(items)
                    albumAdapter?.notifyDataSetChanged()

                    // Restore the previously selected album, otherwise fall back to the first one
                    val selectedAlbumId = (host as AlbumPickerCallbacks?)?.getSelectedAlbumId()
                    // The host's stored id is matched with findLast, so the last album is used if
                    // ids repeat. If no id matches among three albums, albums[0] is applied. With
                    // no albums at all, nothing is applied and the title and loader are left as
                    // they were.
                    val selectedAlbum = if (selectedAlbumId != null) {
                        albums.findLast { it.id == selectedAlbumId }
                    } else {
                        null
                    }

                    when {
                        selectedAlbum != null -> applyAlbumSelection(selectedAlbum)
                        albums.isNotEmpty() -> applyAlbumSelection(albums.first())
                    }
                }
            }

            override fun load(): List<Album> {
                return mutableListOf<Album>().apply {
                    // return@apply leaves the lambda early, so an empty cursor yields an empty
                    // list.
                    if (!cursor.moveToFirst()) return@apply
                    do {
                        add(Album.valueOf(cursor))
                    } while (cursor.moveToNext())
                }
            }
        })
    }

    override fun onAlbumMediaReset() {
        Log.d("TAG", ":onAlbumMediaReset ")
    }

    private fun animateAlbumList(show: Boolean) {
        // Picks the show or hide animation. AlbumAnimationListener then sets the list's visibility
        // at the right moment.
        val animation = if (show) {
            AnimationUtils.loadAnimation(context, R.anim.ad_show_albums)
        } else {
            AnimationUtils.loadAnimation(context, R.anim.ad_hide_albums)
        }
        animation.setAnimationListener(AlbumAnimationListener(show, this))
        binding.list.startAnimation(animation)
    }

    /**
     * Order matters: the host records the id first, then the title changes, the list hides, and
     * albumLoader is reset before loading the new album.
     */
    private fun applyAlbumSelection(album: Album) {
        (host as AlbumPickerCallbacks?)?.onAlbumSelected(album.id)
        binding.title.text = album.getTitle(requireContext())
        animateAlbumList(false)
        albumLoader.reset()
        albumLoader.load(album)
    }

    override fun onAnimationFinished() {
        // Media loading starts here, after the base class reports its animation finished, not in
        // setupViews.
        mediaLoader.load()
    }

    /**
     * When showing, the list is made VISIBLE at the start so the animation can be seen. When
     * hiding, it is set to GONE only at the end, so the hide animation plays on a visible view.
     */
    private class AlbumAnimationListener(
        private val show: Boolean,
        private val fragment: AlbumPickerFragment
    ) : BaseAnimationListener() {
        override fun onAnimationStart(animation: Animation?) {
            if (show) {
                fragment.binding.list.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animation?) {
            if (!show) {
                fragment.binding.list.visibility = View.GONE
            }
        }
    }

    private class AlbumAdapter(
        context: Context, private val items: List<Album>
    ) : BaseRecyclerAdapter<RecyclerView.ViewHolder>(context) {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
            return AlbumViewHolder(inflater.inflate(R.layout.item_album, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates AlbumViewHolder.
            val viewHolder = holder as AlbumViewHolder
            viewHolder.bind(context, items[position])
        }

        private class AlbumViewHolder(itemView: View) : BaseViewHolder(itemView) {
            private val titleView: TextView = itemView.findViewById(R.id.title)
            private val countView: TextView = itemView.findViewById(R.id.count)
            private val coverView: ImageView = itemView.findViewById(R.id.cover)

            fun bind(context: Context, album: Album) {
                titleView.text = album.getTitle(context)
                countView.text = album.count.toString()
                // Loads the cover cropped to a 100 by 100 pixel target, and the same indicator
                // icon serves as both placeholder and error image.
                Glide.with(context)
                    .load(album.coverUri)
                    .apply(RequestOptions().override(100).centerCrop().placeholder(R.drawable.ad_ic_image_indicator)
                        .error(R.drawable.ad_ic_image_indicator))
                    .into(coverView)
            }
        }
    }

    private class MediaAdapter(
        context: Context, private val items: List<MediaItem>
    ) : BaseRecyclerAdapter<RecyclerView.ViewHolder>(context) {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
            return MediaViewHolder(inflater.inflate(R.layout.item_media, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates MediaViewHolder.
            val viewHolder = holder as MediaViewHolder
            viewHolder.bind(context, items[position])
        }

        private class MediaViewHolder(itemView: View) : BaseViewHolder(itemView) {
            private val imageView: ImageView = itemView.findViewById(R.id.image)

            fun bind(context: Context, media: MediaItem) {
                // Unlike the album cover, there is no size override and no placeholder; the
                // indicator icon appears only when loading fails.
                Glide.with(context)
                    .load(media.uri)
                    .apply(
                        RequestOptions().centerCrop()
                            .error(R.drawable.ad_ic_image_indicator)
                    )
                    .into(imageView)
            }
        }
    }
}
