/*
 * Exposes the panel_list layout's image, content layout, progress bar, RecyclerView and title
 * through one object with public final fields. Binding happens in bind, either directly on an
 * existing root or through inflate. bind creates an instance only when all five children exist, so
 * callers can use every field without null checks, and it throws on the first one missing.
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
 * View binding for the panel_list layout.
 */
public final class ListPanelBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView image;
    public final RelativeLayout content;
    public final ProgressBar progress;
    public final RecyclerView list;
    public final TextView title;

    private ListPanelBinding(LinearLayout root, ImageView image,
            RelativeLayout content, ProgressBar progress, RecyclerView list,
            TextView title) {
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

    public static ListPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attach is false here so the inflater only takes layout params from parent. The explicit
        // addView below does the attaching and needs parent to be non-null.
        View view = inflater.inflate(R.layout.panel_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ListPanelBinding.bind(view);
    }

    /**
     * Nested checks keep id at the first unresolved child. Example: with image present but content
     * absent, id is R.id.content, and the progress, list and title lookups are skipped.
     */
    public static ListPanelBinding bind(View rootView) {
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
                            // Needs a LinearLayout at the layout root, or the cast throws
                            // ClassCastException.
                            return new ListPanelBinding((LinearLayout) rootView, image, content, progress, list, title);
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
