/*
 * Stores itself as a tag on the RecyclerView and gives each child one shared click listener as the
 * child is attached, so rows added or recycled later get it too. A click looks up the row's holder
 * and passes the adapter position and the view to the current listener. addTo, attach and attachTo
 * return the same support for a given list.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import judi.com.kottlinbase.R;

/** Click listener for the rows of a RecyclerView, set once on the list rather than on each row. */
public final class ItemClickSupport {
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View view);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    /**
     * One instance serves all rows. While no listener is set, clicks are ignored.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // The position is read from the holder at click time, not when the row was bound.
                listener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets addTo find this support again, so a list never gets a second one.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Replaces any click listener the row's view already had.
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /** The support of this list, made on the first call. */
    public static ItemClickSupport addTo(RecyclerView view) {
        Object support = view.getTag(R.id.item_click_support);
        return support instanceof ItemClickSupport ? (ItemClickSupport) support : new ItemClickSupport(view);
    }

    public static ItemClickSupport attach(RecyclerView view) {
        return addTo(view);
    }

    public static ItemClickSupport attachTo(RecyclerView view) {
        return addTo(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
