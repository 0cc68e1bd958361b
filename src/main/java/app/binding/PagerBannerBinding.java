/*
 * Binds a RelativeLayout-rooted layout with four required children, including a NativeBanner and a
 * ViewPager2. inflate creates the tree from a layout resource and passes its root to bind. bind
 * resolves the children by id in a fixed order and returns a binding only when every one exists;
 * otherwise it throws, naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendanex.ad.view.NativeBanner;

public final class PagerBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final NativeBanner nativeBanner;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final RelativeLayout listLayout;

  /**
   * The lookup for this field casts to androidx ViewPager2, so any other class at its id throws
   * ClassCastException.
   */
  @NonNull
  public final ViewPager2 pager;

  private PagerBannerBinding(@NonNull RelativeLayout rootLayout,
      @NonNull NativeBanner nativeBanner, @NonNull AppCompatImageButton backButton,
      @NonNull RelativeLayout listLayout, @NonNull ViewPager2 pager) {
    this.rootLayout = rootLayout;
    this.nativeBanner = nativeBanner;
    this.backButton = backButton;
    this.listLayout = listLayout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PagerBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards only when attachToParent is true. A
    // null parent is therefore allowed only when attachToParent is false.
    View root = inflater.inflate(2131427368, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerBannerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups stop at the first null, so only one missing id is ever reported, even when several
      // views are absent.
      id = 2131230814;
      NativeBanner nativeBanner = ViewBindings.findChildViewById(rootView, id);
      if (nativeBanner == null) {
        break missingId;
      }

      id = 2131230870;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131230922;
      RelativeLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = 2131231442;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all four
      // children were found.
      return new PagerBannerBinding((RelativeLayout) rootView, nativeBanner, backButton, listLayout,
          pager);
    }
    // id holds the value from the step that broke out. Its resource name becomes the tail of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
