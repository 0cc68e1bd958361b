/*
 * Turns the native_banner_list layout into a binding that holds its RelativeLayout root and eleven
 * required child views as fields. The one-argument inflate delegates to the three-argument form,
 * which inflates the layout, optionally adds the root to a parent and passes it to bind. bind
 * looks the ids up in a fixed order and constructs the binding only when every view is found. The
 * first missing one ends the search, and its resource name goes into a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import judi.com.kottlinbase.R;
import androidx.viewbinding.ViewBindings;

import com.rendanex.ad.view.NativeBanner;

public final class NativeBannerListBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was handed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from id nativeBanner, not from an id named banner.
   */
  @NonNull
  public final NativeBanner banner;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView feature1;

  @NonNull
  public final AppCompatTextView feature2;

  @NonNull
  public final AppCompatTextView feature3;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final AppCompatTextView item1;

  @NonNull
  public final AppCompatTextView item2;

  /**
   * Filled from id dl; the field name and the id differ.
   */
  @NonNull
  public final RelativeLayout layoutProVersion;

  @NonNull
  public final RecyclerView rcv;

  @NonNull
  public final ScrollView scrollView;

  private NativeBannerListBinding(@NonNull RelativeLayout rootView, @NonNull NativeBanner banner,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView feature1,
      @NonNull AppCompatTextView feature2, @NonNull AppCompatTextView feature3,
      @NonNull ImageButton ibBack, @NonNull AppCompatTextView item1,
      @NonNull AppCompatTextView item2, @NonNull RelativeLayout layoutProVersion,
      @NonNull RecyclerView rcv, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.banner = banner;
    this.description = description;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
    this.ibBack = ibBack;
    this.item1 = item1;
    this.item2 = item2;
    this.layoutProVersion = layoutProVersion;
    this.rcv = rcv;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeBannerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeBannerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the parent only supplies layout params here. Attaching
    // happens on the next lines, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.native_banner_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeBannerListBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Any null result breaks out of this block, skipping the constructor and reaching the throw
    // below. For example, with item1 absent the first six lookups succeed and id stays at
    // R.id.item1.
    missingId: {
      id = R.id.nativeBanner;
      NativeBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.feature1;
      AppCompatTextView feature1 = ViewBindings.findChildViewById(rootView, id);
      if (feature1 == null) {
        break missingId;
      }

      id = R.id.feature2;
      AppCompatTextView feature2 = ViewBindings.findChildViewById(rootView, id);
      if (feature2 == null) {
        break missingId;
      }

      id = R.id.feature3;
      AppCompatTextView feature3 = ViewBindings.findChildViewById(rootView, id);
      if (feature3 == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.item1;
      AppCompatTextView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      AppCompatTextView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.dl;
      RelativeLayout layoutProVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutProVersion == null) {
        break missingId;
      }

      id = R.id.rcv;
      RecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root itself is cast, so a layout whose root is not a RelativeLayout throws
      // ClassCastException even when all children were found.
      return new NativeBannerListBinding((RelativeLayout) rootView, banner, description, feature1,
          feature2, feature3, ibBack, item1, item2, layoutProVersion, rcv, scrollView);
    }
    // getResourceName gives the package-qualified name, such as package:id/item1, which is used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
