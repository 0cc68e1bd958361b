/*
 * Binds a layout rooted at a ConstraintLayout that holds a panel, a progress bar, a title label
 * and a VideoView. Both inflate overloads end in bind, which looks up the four children by id and
 * stores them through the private constructor. If one is missing, bind throws with that id's
 * resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoPlayerBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so a root of another type fails with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout panel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView titleLabel;

  @NonNull
  public final VideoView videoView;

  private VideoPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout panel,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView titleLabel,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.panel = panel;
    this.progressBar = progressBar;
    this.titleLabel = titleLabel;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must attach it.
   */
  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done by hand after this call so that root stays the layout's own top
    // view. With attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(2131427407, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The first of the four lookups to return null breaks out here, leaving id at the value that
    // failed.
    missingId: {
      id = 2131230936;
      RelativeLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = 2131231216;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131231396;
      AppCompatTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = 2131231438;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new VideoPlayerBinding((ConstraintLayout) rootView, panel, progressBar, titleLabel,
          videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
