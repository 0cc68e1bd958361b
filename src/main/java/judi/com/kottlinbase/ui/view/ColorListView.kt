/*
 * Shows a horizontal strip of color swatches and tracks which of them are marked selected. A tap
 * clears every selected flag, marks the tapped item, scrolls a few places ahead with a smooth
 * scroller and passes a clone of the item to the listener. The adapter reads the same `items` list
 * this view mutates, so every change here must be followed by a matching notify call or the strip
 * shows stale rows. A transparent entry can be shown or hidden at index 0. Selection by name or by
 * solid color jumps to the match without animation.
 */
package judi.com.kottlinbase.ui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import judi.com.kottlinbase.R
import judi.com.kottlinbase.model.GraColor
import recycler.ItemClickSupport

class ColorListView : RecyclerView {

    var listener: ColorSelectListener? = null
    @JvmName("setSelectListener") fun setListener(listener: ColorSelectListener?) { this.listener = listener }
    /**
     * Shared by reference with ColorAdapter; it is only mutated in place, never reassigned, so the
     * adapter keeps seeing it.
     */
    private val items: MutableList<GraColor> = mutableListOf()

    /**
     * Pixel sizes read from the `ColorListView` attributes (default 50 px each) and forced onto
     * every row's layout params.
     */
    private var itemWidth: Int = 0
    private var itemHeight: Int = 0

    private var smoothScroller: SmoothScroller? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ColorListView)
        itemWidth = a.getDimensionPixelSize(R.styleable.ColorListView_itemWidth, 50)
        itemHeight = a.getDimensionPixelSize(R.styleable.ColorListView_itemHeight, 50)
        a.recycle()

        // The adapter is handed this view's own `items` list rather than a copy.
        adapter = ColorAdapter(context, items, itemWidth, itemHeight)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Positions outside the list are ignored, so stray taps change nothing.
        ItemClickSupport.addTo(this).setOnItemClickListener { listView: RecyclerView, position: Int, itemView: View ->
            if (position < 0 || position >= items.size) return@setOnItemClickListener
            // Clears every previously selected item and rebinds each one so its mark disappears
            // before the new one is set.
            items.forEachIndexed { index, colorItem ->
                if (colorItem.isSelected) {
                    colorItem.isSelected = false
                    adapter?.notifyItemChanged(index)
                }
            }
            items[position].isSelected = true
            adapter?.notifyItemChanged(position)
            // Scrolls so the item three places after the tap comes into view; for example, tapping
            // 5 of 20 items targets 8.
            scrollToItem(position, 3)
            listener?.onColorSelected(items[position].clone())
        }

        // One scroller instance is reused for every `scrollToItem` call by resetting its target
        // position.
        smoothScroller = EndSnapScroller(context)

    }

    fun addTransparentItem() {
        // Only index 0 is checked, so calling this twice still leaves a single transparent entry
        // at the front.
        if (!items.isEmpty() && items.first().isNone) return

        items.add(0, GraColor("TRANSPARENT", mutableListOf(0)))
        adapter?.notifyItemInserted(0)
    }

    fun clearSelection() {
        items.forEachIndexed { index, colorItem ->
            if (colorItem.isSelected) {
                colorItem.isSelected = false
                adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Falls back to `GraColor.black()` when nothing is selected, so callers always get a color.
     */
    fun getSelectedColor() = items.firstOrNull { it.isSelected } ?: GraColor.black()
    val selectedColor: GraColor @JvmName("selectedColorItem") get() = getSelectedColor()

    /**
     * Replaces contents in place because the adapter holds this list; all rows are rebound and the
     * layout animation is replayed.
     */
    fun setItems(colors: List<GraColor>) {
        items.clear()
        items.addAll(colors)
        adapter?.notifyDataSetChanged()
        startLayoutAnimation()
    }

    // Smoothly scrolls so that the item `offset` places after `position` comes into view.
    fun scrollToItem(position: Int, offset: Int) {
        if (layoutManager is LinearLayoutManager && adapter != null && smoothScroller != null) {
            // Skips the scroll when the target would pass the last item: with 20 items and offset
            // 3, position 17 gives 17 < 17, so nothing moves, while position 16 targets 19.
            if (position < adapter!!.itemCount - offset) {
                smoothScroller!!.targetPosition = position + offset
                layoutManager?.startSmoothScroll(smoothScroller)
            }

        }
    }

    /**
     * One pass both clears and sets, so every item whose name matches ends up selected and the
     * last match decides the scroll position.
     */
    fun selectByName(name: String) {
        items.forEachIndexed { index, colorItem ->
            if (colorItem.isSelected) {
                colorItem.isSelected = false
                adapter?.notifyItemChanged(index)
            }
            if (colorItem.name == name) {
                colorItem.isSelected = true
                adapter?.notifyItemChanged(index)
                scrollToPosition(index)
            }
        }
    }

    /**
     * Works like `selectByName`, but matches on the item's solid color value.
     */
    fun selectBySolidColor(color: Int) {
        Log.d("TAG", ": $color")
        items.forEachIndexed { index, colorItem ->
            Log.d("TAG", ":>> $colorItem")
            if (colorItem.isSelected) {
                colorItem.isSelected = false
                adapter?.notifyItemChanged(index)
            }
            if (colorItem.solidColor() == color) {
                colorItem.isSelected = true
                adapter?.notifyItemChanged(index)
                scrollToPosition(index)
            }
        }
    }

    /**
     * Reports true when nothing is selected; otherwise it compares the first selected item with
     * `GraColor.transparent()` using `==`.
     */
    val isTransparentSelected: Boolean
        get() {
            for (colorItem in items) {
                if (colorItem.isSelected) {
                    return colorItem == GraColor.transparent()
                }
            }
            return true
        }


    /**
     * These aliases forward to the methods above under alternative names.
     */
    fun setColors(colors: List<GraColor>) = setItems(colors)
    fun selectColor(name: String) = selectByName(name)
    fun isNoneSelected() = isTransparentSelected
    fun showNoneItem() = addTransparentItem()
    fun hideNoneItem() = removeTransparentItem()

    /**
     * Removes only a leading item flagged `isNone`, mirroring where `addTransparentItem` inserts
     * it.
     */
    fun removeTransparentItem() {
        if (items.isNotEmpty() && items.first().isNone) {
            items.removeAt(0)
            adapter?.notifyItemRemoved(0)
        }
    }

    interface ColorSelectListener {
        fun onColorSelected(color: GraColor)
    }

    private class ColorAdapter(context: Context, private val items: List<GraColor>, private val itemWidth: Int, private val itemHeight: Int) : BaseRecyclerAdapter<ColorAdapter.ColorViewHolder>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
            return ColorViewHolder(inflater.inflate(R.layout.item_color, parent, false), itemWidth, itemHeight)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
            holder.bind(items[position])
        }

        private class ColorViewHolder(view: View, itemWidth: Int, itemHeight: Int) : BaseViewHolder(view) {

            private val swatch: View = view.findViewById(R.id.swatch)
            private val selectedMark: View = view.findViewById(R.id.selected_mark)

            /**
             * The inflated root's layout params are sized here once per holder, so every row gets
             * the configured width and height.
             */
            init {
                view.layoutParams.width = itemWidth
                view.layoutParams.height = itemHeight
            }

            fun bind(item: GraColor) {

                // INVISIBLE rather than GONE keeps the mark's space, so the swatch does not shift
                // when selection changes.
                selectedMark.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
                val type = item.type()
                if (type == GraColor.TYPE_SOLID) {
                    // A solid color of 0 shows the `shape_solid_color` drawable instead of a zero
                    // color value.
                    if (item.solidColor() == 0) {
                        swatch.setBackgroundResource(R.drawable.shape_solid_color)
                    } else {
                        swatch.setBackgroundColor(item.solidColor())
                    }
                } else if (type == GraColor.TYPE_GRADIENT) {
                    // A gradient swatch uses the item's own orientation and its full list of color
                    // stops.
                    swatch.background = GradientDrawable(item.orientation, item.colors.toIntArray())
                }
            }
        }
    }

    companion object {


        /**
         * Overrides only the vertical snap preference, returning SNAP_TO_END.
         */
        private class EndSnapScroller(context: Context?) : LinearSmoothScroller(context) {

            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_END
            }
        }

    }
}
