/*
 * Binds the panel_details tree, whose root is a RelativeLayout, to typed fields: an image, a
 * horizontal scroll view, a content layout, a row, and fifteen text views. inflate builds the tree
 * and hands it to bind. bind checks nineteen children one at a time and calls the private
 * constructor only when every one is present, so each field of a returned binding is non-null. The
 * first child not found ends binding with a NullPointerException naming its resource id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import judi.com.kottlinbase.R;

/**
 * View binding for the panel_details layout.
 */
public final class DetailsBinding implements ViewBinding {
    /**
     * The root type is RelativeLayout, so bind's cast requires the root of panel_details to be
     * one; getRoot returns it with that type.
     */
    private final RelativeLayout root;
    public final ImageView image;
    public final HorizontalScrollView scroll;
    public final RelativeLayout content;
    public final LinearLayout row;
    /**
     * text1 to text15 map one-to-one onto R.id.text1 to R.id.text15, looked up in ascending order
     * after row.
     */
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final TextView text4;
    public final TextView text5;
    public final TextView text6;
    public final TextView text7;
    public final TextView text8;
    public final TextView text9;
    public final TextView text10;
    public final TextView text11;
    public final TextView text12;
    public final TextView text13;
    public final TextView text14;
    public final TextView text15;

    /**
     * Fifteen TextView parameters in a row share one type, so the compiler cannot catch two
     * swapped arguments. bind passes them in numeric order, text1 through text15.
     */
    private DetailsBinding(RelativeLayout root, ImageView image,
            HorizontalScrollView scroll, RelativeLayout content,
            LinearLayout row, TextView text1, TextView text2, TextView text3,
            TextView text4, TextView text5, TextView text6, TextView text7,
            TextView text8, TextView text9, TextView text10, TextView text11,
            TextView text12, TextView text13, TextView text14,
            TextView text15) {
        // Only assigns, with no checks of its own, because bind has already null-checked each
        // argument before calling.
        this.root = root;
        this.image = image;
        this.scroll = scroll;
        this.content = content;
        this.row = row;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.text11 = text11;
        this.text12 = text12;
        this.text13 = text13;
        this.text14 = text14;
        this.text15 = text15;
    }

    /**
     * Returns the RelativeLayout passed into bind, typed narrowly so callers need no cast.
     */
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static DetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater size the root from the parent's
        // layout params. The addView below then attaches it when asked, which fails on a null
        // parent.
        View view = inflater.inflate(R.layout.panel_details, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return DetailsBinding.bind(view);
    }

    /**
     * The nesting mirrors the field order: image, scroll, content, row, then text1 to text15, and
     * each step runs only when the previous view was found. Example: if text1 to text7 resolve and
     * text8 is absent, id is R.id.text8 when the chain falls through, text9 to text15 are never
     * looked up, and the exception names text8.
     */
    public static DetailsBinding bind(View rootView) {
        // id holds the view that was looked up last, for the error message
        int id = R.id.image;
        // findChildViewById returns null rather than throwing when the id is absent, which is why
        // every lookup is followed by a null check.
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image != null) {
            id = R.id.scroll;
            HorizontalScrollView scroll = ViewBindings.findChildViewById(rootView, id);
            if (scroll != null) {
                id = R.id.content;
                RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
                if (content != null) {
                    id = R.id.row;
                    // row is required like the text views; a layout without it fails here before
                    // any text view is searched.
                    LinearLayout row = ViewBindings.findChildViewById(rootView, id);
                    if (row != null) {
                        id = R.id.text1;
                        TextView text1 = ViewBindings.findChildViewById(rootView, id);
                        if (text1 != null) {
                            id = R.id.text2;
                            TextView text2 = ViewBindings.findChildViewById(rootView, id);
                            if (text2 != null) {
                                id = R.id.text3;
                                TextView text3 = ViewBindings.findChildViewById(rootView, id);
                                if (text3 != null) {
                                    id = R.id.text4;
                                    TextView text4 = ViewBindings.findChildViewById(rootView, id);
                                    if (text4 != null) {
                                        id = R.id.text5;
                                        TextView text5 = ViewBindings.findChildViewById(rootView, id);
                                        if (text5 != null) {
                                            id = R.id.text6;
                                            TextView text6 = ViewBindings.findChildViewById(rootView, id);
                                            if (text6 != null) {
                                                id = R.id.text7;
                                                TextView text7 = ViewBindings.findChildViewById(rootView, id);
                                                if (text7 != null) {
                                                    id = R.id.text8;
                                                    TextView text8 = ViewBindings.findChildViewById(rootView, id);
                                                    if (text8 != null) {
                                                        id = R.id.text9;
                                                        TextView text9 = ViewBindings.findChildViewById(rootView, id);
                                                        if (text9 != null) {
                                                            id = R.id.text10;
                                                            TextView text10 = ViewBindings.findChildViewById(rootView, id);
                                                            if (text10 != null) {
                                                                id = R.id.text11;
                                                                TextView text11 = ViewBindings.findChildViewById(rootView, id);
                                                                if (text11 != null) {
                                                                    id = R.id.text12;
                                                                    TextView text12 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (text12 != null) {
                                                                        id = R.id.text13;
                                                                        TextView text13 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (text13 != null) {
                                                                            id = R.id.text14;
                                                                            TextView text14 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (text14 != null) {
                                                                                id = R.id.text15;
                                                                                TextView text15 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (text15 != null) {
                                                                                    // Reached only when all nineteen lookups succeeded.
                                                                                    // The cast throws ClassCastException if the layout
                                                                                    // root is not a RelativeLayout.
                                                                                    return new DetailsBinding((RelativeLayout) rootView, image,
                                                                                            scroll, content, row, text1, text2, text3, text4, text5, text6, text7,
                                                                                            text8, text9, text10, text11, text12, text13, text14, text15);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check in the chain. getResourceName converts id into a readable
        // name, and the exception that follows means callers never receive a partly filled
        // binding.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
