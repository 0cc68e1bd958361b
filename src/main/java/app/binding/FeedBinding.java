/*
 * Holds the panel_feed tree's image, content layout, progress bar, recycler list and title as
 * fields. inflate creates the tree and calls bind, which reaches the private constructor only
 * after all five lookups succeed, so a returned FeedBinding has no null field. A missing child
 * instead raises a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import judi.com.kottlinbase.R;

/**
 * View binding for the panel_feed layout.
 */
public final class FeedBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView image;
    public final RelativeLayout content;
    public final ProgressBar progress;
    public final RecyclerView list;
    public final TextView title;

    private FeedBinding(LinearLayout root, ImageView image,
            RelativeLayout content, ProgressBar progress, RecyclerView list, TextView title) {
        this.root = root;
        this.image = image;
        this.content = content;
        this.progress = progress;
        this.list = list;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FeedBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so parent contributes only layout params. Attachment happens below,
        // and only when requested, which then needs a non-null parent.
        View view = inflater.inflate(R.layout.panel_feed, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return FeedBinding.bind(view);
    }

    /**
     * Lookups go image, content, progress, list, title. Example: a layout lacking R.id.list but
     * having everything else fails with a message naming list, and the title lookup never runs.
     */
    public static FeedBinding bind(View rootView) {
        // id holds the view that was looked up last, for the error message
        int id = R.id.image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image != null) {
            id = R.id.content;
            RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content != null) {
                id = R.id.progress;
                ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                if (progress != null) {
                    id = R.id.list;
                    RecyclerView list = ViewBindings.findChildViewById(rootView, id);
                    if (list != null) {
                        id = R.id.title;
                        TextView title = ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                            // The cast holds only when the layout root is a LinearLayout;
                            // otherwise it throws ClassCastException.
                            return new FeedBinding((LinearLayout) rootView,
                                    image, content, progress, list, title);
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
