/*
 * Binds the panel_search_results tree, rooted at a RelativeLayout, to an image, a content layout,
 * a progress bar, two recycler lists and a title. inflate builds the tree and calls bind. bind
 * constructs the binding only once all six lookups return views, so each field of a returned
 * instance is non-null; otherwise it throws, naming the first missing child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import judi.com.kottlinbase.R;

/**
 * View binding for the panel_search_results layout.
 */
public final class SearchResultsBinding implements ViewBinding {
    private final RelativeLayout root;
    public final ImageView image;
    public final RelativeLayout content;
    public final ProgressBar progress;
    /**
     * Found under R.id.result_list. secondList and title likewise use the result_ ids, while
     * image, content and progress do not.
     */
    public final RecyclerView list;
    public final RecyclerView secondList;
    public final TextView title;

    private SearchResultsBinding(RelativeLayout root, ImageView image,
            RelativeLayout content, ProgressBar progress, RecyclerView list,
            RecyclerView secondList, TextView title) {
        this.root = root;
        this.image = image;
        this.content = content;
        this.progress = progress;
        this.list = list;
        this.secondList = secondList;
        this.title = title;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static SearchResultsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates detached so parent supplies only layout params. The manual addView below runs
        // when attachToParent is true and then requires a non-null parent.
        View view = inflater.inflate(R.layout.panel_search_results, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return SearchResultsBinding.bind(view);
    }

    /**
     * The checks run image, content, progress, result_list, result_secondlist, result_title.
     * Example: if result_list is present but result_secondlist is absent, id is
     * R.id.result_secondlist when the checks fall through, and the title lookup never runs.
     */
    public static SearchResultsBinding bind(View rootView) {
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
                    id = R.id.result_list;
                    RecyclerView list = ViewBindings.findChildViewById(rootView, id);
                    if (list != null) {
                        id = R.id.result_secondlist;
                        RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
                        if (secondList != null) {
                            id = R.id.result_title;
                            TextView title = ViewBindings.findChildViewById(rootView, id);
                            if (title != null) {
                                // The cast requires a RelativeLayout root, matching the root
                                // field's type; any other root throws ClassCastException.
                                return new SearchResultsBinding(
                                        (RelativeLayout) rootView, image, content, progress,
                                        list, secondList, title);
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
