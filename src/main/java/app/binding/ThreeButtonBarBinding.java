/*
 * Gives typed access to three AppCompatButton views and a native banner inside one LinearLayout
 * root. inflate builds the tree from a fixed layout id and defers to bind. bind checks the buttons
 * first and the banner last, and returns a binding only when all four are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendanex.ad.view.NativeBanner;

public final class ThreeButtonBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton exitButton;

  @NonNull
  public final AppCompatButton moreButton;

  @NonNull
  public final AppCompatButton rateButton;

  @NonNull
  public final NativeBanner nativeBanner;

  private ThreeButtonBarBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton exitButton, @NonNull AppCompatButton moreButton,
      @NonNull AppCompatButton rateButton, @NonNull NativeBanner nativeBanner) {
    this.rootView = rootView;
    this.exitButton = exitButton;
    this.moreButton = moreButton;
    this.rateButton = rateButton;
    this.nativeBanner = nativeBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeButtonBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeButtonBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; addView does so when asked, so a true flag with
    // a null parent throws at that call.
    View root = inflater.inflate(2131427400, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeButtonBarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = 2131230848;
      // The button fields are AppCompatButton, so a view of another runtime class under these ids
      // throws ClassCastException at the assignment instead of taking the missing-view path.
      AppCompatButton exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = 2131230857;
      AppCompatButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = 2131230875;
      AppCompatButton rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      // The banner is checked last, so if it and a button are both missing, the button's id is the
      // one reported.
      id = 2131231151;
      NativeBanner nativeBanner = ViewBindings.findChildViewById(rootView, id);
      if (nativeBanner == null) {
        break missingId;
      }

      // Cast of the root, which findChildViewById never inspects; it must be a LinearLayout.
      return new ThreeButtonBarBinding((LinearLayout) rootView, exitButton, moreButton,
          rateButton, nativeBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
