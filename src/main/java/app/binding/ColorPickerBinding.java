/*
 * Gives typed access to the panel_color_picker tree: an image, a ColorListView, four row layouts,
 * a content layout, four seek bars and a title. inflate creates the tree and delegates to bind.
 * bind is the only caller of the private constructor and reaches it only after all twelve child
 * lookups return a view, so a returned binding never holds a null field. The first missing child
 * aborts binding with a NullPointerException whose message carries that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import judi.com.kottlinbase.R;
import judi.com.kottlinbase.ui.view.ColorListView;

/**
 * View binding for the panel_color_picker layout.
 */
public final class ColorPickerBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView image;
    /**
     * Looked up under R.id.grid in bind, so the layout id and this field name differ.
     */
    public final ColorListView colorList;
    public final LinearLayout hueRow;
    public final LinearLayout saturationRow;
    public final LinearLayout brightnessRow;
    public final LinearLayout alphaRow;
    /**
     * Looked up under R.id.picker_content rather than an id matching the field name.
     */
    public final RelativeLayout content;
    public final SeekBar redBar;
    public final SeekBar greenBar;
    public final SeekBar blueBar;
    public final SeekBar alphaBar;
    public final TextView title;

    /**
     * Parameters arrive in the order bind passes them. Several share a type (four LinearLayouts,
     * four SeekBars), so swapping two arguments would still compile but store the wrong views in
     * the fields.
     */
    private ColorPickerBinding(LinearLayout root, ImageView image,
            ColorListView colorList, LinearLayout hueRow,
            LinearLayout satRow, LinearLayout brightRow, LinearLayout alphaRow,
            RelativeLayout content, SeekBar redBar, SeekBar greenBar,
            SeekBar blueBar, SeekBar alphaBar, TextView title) {
        this.root = root;
        this.image = image;
        this.colorList = colorList;
        this.hueRow = hueRow;
        this.saturationRow = satRow;
        this.brightnessRow = brightRow;
        this.alphaRow = alphaRow;
        this.content = content;
        this.redBar = redBar;
        this.greenBar = greenBar;
        this.blueBar = blueBar;
        this.alphaBar = alphaBar;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ColorPickerBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params while attach stays false. The view is added
        // by hand below when attachToParent is true, so parent must then be non-null.
        View view = inflater.inflate(R.layout.panel_color_picker, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ColorPickerBinding.bind(view);
    }

    /**
     * The twelve lookups run in this nesting order, each guarded by the previous null check, so id
     * is left at the first absent view. Example: if the four rows and picker_content resolve but
     * R.id.red does not, id stays R.id.red, and the green, blue, alpha and title lookups never
     * run.
     */
    public static ColorPickerBinding bind(View rootView) {
        // id holds the view that was looked up last, for the error message
        int id = R.id.image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image != null) {
            id = R.id.grid;
            ColorListView colorList = ViewBindings.findChildViewById(rootView, id);
            if (colorList != null) {
                id = R.id.hue_row;
                LinearLayout hueRow = ViewBindings.findChildViewById(rootView, id);
                if (hueRow != null) {
                    id = R.id.sat_row;
                    LinearLayout satRow = ViewBindings.findChildViewById(rootView, id);
                    if (satRow != null) {
                        id = R.id.brightness_row;
                        LinearLayout brightnessRow = ViewBindings.findChildViewById(rootView, id);
                        if (brightnessRow != null) {
                            id = R.id.alpha_row;
                            LinearLayout alphaRow = ViewBindings.findChildViewById(rootView, id);
                            if (alphaRow != null) {
                                id = R.id.picker_content;
                                RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
                                if (content != null) {
                                    id = R.id.red;
                                    SeekBar redBar = ViewBindings.findChildViewById(rootView, id);
                                    if (redBar != null) {
                                        id = R.id.green;
                                        SeekBar greenBar = ViewBindings.findChildViewById(rootView, id);
                                        if (greenBar != null) {
                                            id = R.id.blue;
                                            SeekBar blueBar = ViewBindings.findChildViewById(rootView, id);
                                            if (blueBar != null) {
                                                id = R.id.alpha;
                                                SeekBar alphaBar = ViewBindings.findChildViewById(rootView, id);
                                                if (alphaBar != null) {
                                                    id = R.id.title;
                                                    TextView title = ViewBindings.findChildViewById(rootView, id);
                                                    if (title != null) {
                                                        // Requires the root of panel_color_picker to be a
                                                        // LinearLayout; any other root type makes this cast
                                                        // throw ClassCastException.
                                                        return new ColorPickerBinding(
                                                                (LinearLayout) rootView, image,
                                                                colorList, hueRow, satRow, brightnessRow, alphaRow, content,
                                                                redBar, greenBar, blueBar, alphaBar, title);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id back into its package:type/name string, so the
        // message names the missing view instead of giving a bare number.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
