/*
 * Gives typed access to four required child views of one inflated layout whose root is a
 * RelativeLayout. The inflate overloads build the view tree from a layout resource and pass its
 * root to bind. bind looks up each child by id in a fixed order and either builds the binding or
 * throws, naming the first absent id. Every public field is final and set only by bind, so a
 * returned binding holds every reference.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendanex.ad.view.NativeBanner;

public final class CardBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final NativeBanner nativeBanner;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so bind is the only path to an instance, and it calls this only after all four
   * lookups succeed.
   */
  private CardBannerBinding(@NonNull RelativeLayout rootLayout, @NonNull CardView cardView,
      @NonNull NativeBanner nativeBanner, @NonNull FragmentContainerView fragmentContainer,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.cardView = cardView;
    this.nativeBanner = nativeBanner;
    this.fragmentContainer = fragmentContainer;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CardBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned root is detached and its layout params come from no
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so a given parent only supplies layout params. When
    // attachToParent is true the root is added on the next line, which requires a non-null parent.
    View root = inflater.inflate(2131427366, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBannerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = 2131230795;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = 2131230814;
      NativeBanner nativeBanner = ViewBindings.findChildViewById(rootView, id);
      if (nativeBanner == null) {
        break missingId;
      }

      id = 2131231222;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131231426;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. Any other root class throws
      // ClassCastException even after every child was found.
      return new CardBannerBinding((RelativeLayout) rootView, cardView, nativeBanner,
          fragmentContainer, titleText);
    }
    // Reached only through a break, with id still holding the failed lookup's value.
    // getResourceName turns it into the resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
