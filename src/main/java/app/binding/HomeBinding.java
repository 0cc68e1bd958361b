/*
 * View binding for the home layout: inflate builds the view tree, bind checks every required child
 * by id and fails at once if one is absent, and the private constructor stores the children in
 * public fields. The six buttons pass from bind to the constructor as an array whose order decides
 * which field gets which view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendanex.ad.view.NativeBanner;
import judi.com.kottlinbase.R;

/**
 * Holds the views of the home layout: the recent-results strip, the six feature buttons and the bottom native banner.
 */
public final class HomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView1, textView2, textView3, textView4, textView5, textView6;

  @NonNull
  public final NativeBanner homeBottomNative;

  /**
   * buttons must hold at least six views in the order bind fills them; the recycler view and
   * banner are looked up again from the root after bind has checked that they exist.
   */
  private HomeBinding(@NonNull LinearLayout rootView, @NonNull TextView[] buttons) {
    this.rootView = rootView;
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
    this.textView1 = buttons[0];
    this.textView2 = buttons[1];
    this.textView3 = buttons[2];
    this.textView4 = buttons[3];
    this.textView5 = buttons[4];
    this.textView6 = buttons[5];
    this.homeBottomNative = rootView.findViewById(R.id.home_bottom_native);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false so the root gets the parent's layout params without being
    // added; it is added by hand below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Order matters: the first two ids are only checked for presence, and the other six become
    // textView1 to textView6 in turn, e.g. home_pip at index 4 goes to buttons[2], which is
    // textView3.
    int[] ids = {R.id.recyclerView, R.id.home_bottom_native, R.id.home_grid, R.id.home_free_grid,
        R.id.home_pip, R.id.home_polaroid, R.id.home_template, R.id.home_other};
    TextView[] buttons = new TextView[6];
    for (int i = 0; i < ids.length; i++) {
      View v = ViewBindings.findChildViewById(rootView, ids[i]);
      if (v == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
      if (i >= 2) {
        buttons[i - 2] = (TextView) v;
      }
    }
    return new HomeBinding((LinearLayout) rootView, buttons);
  }
}
