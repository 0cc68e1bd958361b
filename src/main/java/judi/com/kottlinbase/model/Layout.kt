/*
 * Layout item loaded from url. Its puzzle settings default to a slanted two-piece layout, and
 * PuzzleUtils builds the matching PuzzleLayout at construction. The settings are marked transient,
 * so serializers that skip transient fields leave them out.
 */
package judi.com.kottlinbase.model

import android.net.Uri
import com.xiaopo.flying.puzzle.PuzzleLayout
import layouts.PuzzleUtils

data class Layout(var url: String,
                  @Transient
                  var type: Int = SLANT,
                  @Transient
                  var pieceCount: Int = 2,
                  @Transient
                  var themeId: Int = 1,
                  @Transient
                  var puzzleLayout: PuzzleLayout? = PuzzleUtils.getPuzzleLayout(type, pieceCount, themeId),
                  @Transient
                  var path: String = ""
) : DownloadItem(DownloadItem.STATE_IDLE) {

    companion object {
        val SLANT  = 0
        val STRAIGHT = 1
        val SHAPE = 2
    }

    fun isStoreThumb(): Boolean = thumb().startsWith("gs:")
    /**
     * Gives the last segment of url's path, such as c.svg for a/b/c.svg, and null when the path is
     * empty.
     */
    fun svgName(): String? = Uri.parse(url).getLastPathSegment()
    fun gridCount():Int = pieceCount

    override fun thumb(): String {
        return if (smallThumb.isNullOrEmpty()) return url else smallThumb!!
    }
}
