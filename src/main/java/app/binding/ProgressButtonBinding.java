/*
 * Binds a RelativeLayout-rooted layout to four required children: an AppCompat button and text
 * view, an image and a progress bar. inflate turns a layout resource into a detached or attached
 * tree and passes its root to bind. bind finds each child by id in a fixed order, returns a
 * binding when all exist, and otherwise throws, naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Typed AppCompatButton, so the view at its id must be that class or a subclass. A plain Button
   * there makes bind throw ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView labelText;

  private ProgressButtonBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AppCompatButton actionButton, @NonNull ImageView iconImage,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView labelText) {
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.iconImage = iconImage;
    this.progressBar = progressBar;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is detached and gets no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the root is added to it with
    // addView after inflation.
    View root = inflater.inflate(2131427369, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressButtonBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = 2131230870;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131231039;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Worked case: if the first two views exist but this one does not, id is 2131231214 when the
      // break runs. The error names that resource, and the last lookup is skipped.
      id = 2131231214;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131231405;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a RelativeLayout, or
      // ClassCastException follows.
      return new ProgressButtonBinding((RelativeLayout) rootView, actionButton, iconImage,
          progressBar, labelText);
    }
    // Only reachable through a break. The thrown message is the fixed prefix joined with the
    // resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
