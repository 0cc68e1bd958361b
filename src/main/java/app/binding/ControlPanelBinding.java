/*
 * Collects the panel_control tree's image, three image buttons, title and a HorizontalWheelView
 * into one object. inflate creates the tree and passes it to bind. bind only builds the binding
 * once all six children are found, so no field of a returned instance is null. When a child is
 * missing, bind throws and the message names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.shchurov.horizontalwheelview.HorizontalWheelView;

import judi.com.kottlinbase.R;

/**
 * View binding for the panel_control layout.
 */
public final class ControlPanelBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView image;
    public final ImageButton leftButton;
    public final ImageButton centerButton;
    public final ImageButton rightButton;
    public final TextView title;
    public final HorizontalWheelView wheel;

    private ControlPanelBinding(LinearLayout root, ImageView image,
            ImageButton leftButton, ImageButton centerButton, ImageButton rightButton,
            TextView title, HorizontalWheelView wheel) {
        this.root = root;
        this.image = image;
        this.leftButton = leftButton;
        this.centerButton = centerButton;
        this.rightButton = rightButton;
        this.title = title;
        this.wheel = wheel;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ControlPanelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates detached so parent only shapes the layout params. The manual addView below
        // needs a non-null parent, but a null parent is accepted when attachToParent is false.
        View view = inflater.inflate(R.layout.panel_control, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ControlPanelBinding.bind(view);
    }

    /**
     * The lookup order is image, left, center, right, title, wheel, and id follows that order. So
     * when center is missing, the message names R.id.center even if right and wheel are missing
     * too, because the later lookups are never reached.
     */
    public static ControlPanelBinding bind(View rootView) {
        // id holds the view that was looked up last, for the error message
        int id = R.id.image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image != null) {
            id = R.id.left;
            ImageButton left = ViewBindings.findChildViewById(rootView, id);
            if (left != null) {
                id = R.id.center;
                ImageButton center = ViewBindings.findChildViewById(rootView, id);
                if (center != null) {
                    id = R.id.right;
                    ImageButton right = ViewBindings.findChildViewById(rootView, id);
                    if (right != null) {
                        id = R.id.title;
                        TextView title = ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                            id = R.id.wheel;
                            HorizontalWheelView wheel = ViewBindings.findChildViewById(rootView, id);
                            if (wheel != null) {
                                // The cast requires the layout root to be a LinearLayout and
                                // throws ClassCastException otherwise.
                                return new ControlPanelBinding((LinearLayout) rootView,
                                        image, left, center, right, title, wheel);
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a failed check; the resource name makes the exception identify which
        // of the six views was absent.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
