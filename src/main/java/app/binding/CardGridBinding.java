/*
 * Gives typed access to three LinearLayout sections and a CardView inside one LinearLayout-rooted
 * layout. The one-argument inflate delegates with no parent. The three-argument form inflates a
 * fixed layout id and passes the root to bind, which resolves the four children by id in order and
 * returns a binding or throws at the first miss.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gridSection;

  @NonNull
  public final LinearLayout freeGridSection;

  @NonNull
  public final LinearLayout pipSection;

  @NonNull
  public final CardView cardView;

  private CardGridBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout gridSection,
      @NonNull LinearLayout freeGridSection, @NonNull LinearLayout pipSection,
      @NonNull CardView cardView) {
    this.rootView = rootView;
    this.gridSection = gridSection;
    this.freeGridSection = freeGridSection;
    this.pipSection = pipSection;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardGridBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131427401, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardGridBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labeled block exits early with id still naming the lookup that failed. For example, a
    // layout lacking only the CardView passes the three section lookups and breaks with id
    // 2131230928.
    missingId: {
      id = 2131230850;
      LinearLayout gridSection = ViewBindings.findChildViewById(rootView, id);
      if (gridSection == null) {
        break missingId;
      }

      id = 2131230864;
      LinearLayout freeGridSection = ViewBindings.findChildViewById(rootView, id);
      if (freeGridSection == null) {
        break missingId;
      }

      id = 2131230872;
      LinearLayout pipSection = ViewBindings.findChildViewById(rootView, id);
      if (pipSection == null) {
        break missingId;
      }

      id = 2131230928;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout, since the lookups only searched
      // its descendants.
      return new CardGridBinding((LinearLayout) rootView, gridSection, freeGridSection, pipSection,
          cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
