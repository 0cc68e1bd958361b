/*
 * Wraps the panel_media_list tree so its image, content layout, progress bar, recycler list and
 * title are reachable as typed fields. inflate builds the tree and defers to bind. bind creates an
 * instance only after all five children are found, so no field of a returned binding is null. A
 * missing child ends binding with a NullPointerException naming its id.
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
 * View binding for the panel_media_list layout.
 */
public final class MediaListBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView image;
    public final RelativeLayout content;
    public final ProgressBar progress;
    public final RecyclerView list;
    public final TextView title;

    private MediaListBinding(LinearLayout root, ImageView image,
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

    public static MediaListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params because attach is false. The view is added to it
        // below only if attachToParent is true, and then parent must not be null.
        View view = inflater.inflate(R.layout.panel_media_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return MediaListBinding.bind(view);
    }

    /**
     * Each of the five lookups depends on the previous one succeeding, so id ends at the earliest
     * missing view. Example: if progress is absent, id is R.id.progress, and list and title are
     * never searched.
     */
    public static MediaListBinding bind(View rootView) {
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
                            // The root of panel_media_list must be a LinearLayout for this cast to
                            // succeed; otherwise it throws ClassCastException.
                            return new MediaListBinding((LinearLayout) rootView,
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
