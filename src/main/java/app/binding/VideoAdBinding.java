/*
 * Binds a RelativeLayout-rooted layout to eight required children, including a NativeBanner, a
 * VideoView and a FragmentContainerView. inflate builds the tree from a layout resource,
 * optionally adds it to a parent, and passes the root to bind. bind resolves the children by id in
 * ascending id order and builds the binding only when every one exists. On the first absent view
 * it throws, naming that view's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendanex.ad.view.NativeBanner;

public final class VideoAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * A RelativeLayout distinct from the root. It is found by id under the root, while the root
   * itself comes from the view passed to bind.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final NativeBanner nativeBanner;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final ImageView posterImage;

  /**
   * Typed android.widget.VideoView, so the view at its id must be a VideoView or subclass for bind
   * to succeed.
   */
  @NonNull
  public final VideoView videoView;

  /**
   * Private, so only bind constructs instances, and only after all eight lookups returned
   * non-null.
   */
  private VideoAdBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout contentLayout, @NonNull NativeBanner nativeBanner,
      @NonNull ImageButton closeButton, @NonNull Button actionButton,
      @NonNull FragmentContainerView fragmentContainer, @NonNull RelativeLayout overlayLayout,
      @NonNull ImageView posterImage, @NonNull VideoView videoView) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.nativeBanner = nativeBanner;
    this.closeButton = closeButton;
    this.actionButton = actionButton;
    this.fragmentContainer = fragmentContainer;
    this.overlayLayout = overlayLayout;
    this.posterImage = posterImage;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VideoAdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller receives a detached root and must add it somewhere
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. With attachToParent true, parent must be non-null because
    // addView is called on it next.
    View root = inflater.inflate(2131427367, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoAdBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Worked case: if all views exist except the one at 2131231020, the first five lookups pass,
      // id becomes that value, and the break skips the last two lookups. The error then names that
      // resource.
      id = 2131230795;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131230813;
      NativeBanner nativeBanner = ViewBindings.findChildViewById(rootView, id);
      if (nativeBanner == null) {
        break missingId;
      }

      id = 2131230849;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = 2131230881;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131231018;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131231020;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = 2131231051;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = 2131231438;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The constructor runs only after all eight checks pass. The cast throws ClassCastException
      // if the root is not a RelativeLayout.
      return new VideoAdBinding((RelativeLayout) rootView, contentLayout, nativeBanner, closeButton,
          actionButton, fragmentContainer, overlayLayout, posterImage, videoView);
    }
    // id still holds the value from the lookup that broke out. getResourceName throws
    // Resources.NotFoundException if that id is not among the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The absent view surfaces as a NullPointerException with the fixed prefix followed by the
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
