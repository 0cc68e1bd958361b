/*
 * Turns an inflated panel_list_action tree into one object whose fields hold its image, button,
 * progress bar, two recycler lists and title. inflate builds the tree and passes it to bind. bind
 * alone calls the private constructor, and only after every lookup has succeeded, so each field of
 * a returned instance is non-null. Any missing child makes bind throw instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import judi.com.kottlinbase.R;

/**
 * View binding for the panel_list_action layout.
 */
public final class ActionListBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView image;
    public final Button button;
    public final ProgressBar progress;
    /**
     * Looked up under R.id.action_list, and secondList under R.id.secondlist, so these field names
     * and the layout ids differ.
     */
    public final RecyclerView list;
    public final RecyclerView secondList;
    public final TextView title;

    private ActionListBinding(LinearLayout root, ImageView image,
            Button button, ProgressBar progress, RecyclerView list,
            RecyclerView secondList, TextView title) {
        this.root = root;
        this.image = image;
        this.button = button;
        this.progress = progress;
        this.list = list;
        this.secondList = secondList;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActionListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so parent only supplies layout params for the new root.
        // Attaching is done by hand below, which needs a non-null parent whenever attachToParent
        // is true.
        View view = inflater.inflate(R.layout.panel_list_action, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ActionListBinding.bind(view);
    }

    /**
     * Each lookup runs only if the one before it found a view, so id stops at the first missing
     * child. Example: image and button are found but progress is null, so the nested checks fall
     * through with id equal to R.id.progress, and the exception names that resource.
     */
    public static ActionListBinding bind(View rootView) {
        // id holds the view that was looked up last, for the error message
        int id = R.id.image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image != null) {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button != null) {
                id = R.id.progress;
                ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                if (progress != null) {
                    id = R.id.action_list;
                    RecyclerView list = ViewBindings.findChildViewById(rootView, id);
                    if (list != null) {
                        id = R.id.secondlist;
                        RecyclerView secondlist = ViewBindings.findChildViewById(rootView, id);
                        if (secondlist != null) {
                            id = R.id.title;
                            TextView title = ViewBindings.findChildViewById(rootView, id);
                            if (title != null) {
                                // The cast holds only if the layout's root is a LinearLayout; any
                                // other root type throws ClassCastException here.
                                return new ActionListBinding((LinearLayout) rootView,
                                        image, button, progress, list, secondlist, title);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
