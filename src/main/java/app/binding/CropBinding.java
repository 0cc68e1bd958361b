/*
 * Gives typed access to a banner, a button and a CropImageView under one RelativeLayout root.
 * inflate builds the tree from a fixed layout id, optionally attaches it, and passes the root to
 * bind. bind checks the three children by id in order and returns the binding or throws naming the
 * first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendanex.ad.view.Banner;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class CropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final CropImageView cropImageView;

  private CropBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner,
      @NonNull Button actionButton, @NonNull CropImageView cropImageView) {
    this.rootView = rootView;
    this.banner = banner;
    this.actionButton = actionButton;
    this.cropImageView = cropImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and then calling addView keeps attachment under this method's control;
    // a true flag with a null parent fails at addView.
    View root = inflater.inflate(2131427399, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = 2131230813;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = 2131230851;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131230946;
      // A view of another class under this id fails at this assignment with ClassCastException,
      // not through the missing-view path.
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      return new CropBinding((RelativeLayout) rootView, banner, actionButton, cropImageView);
    }
    // getResourceName maps the id left by the break to its resource name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
