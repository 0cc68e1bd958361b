/*
 * Binds a LinearLayout-rooted layout holding an image, a progress bar, two RecyclerViews and four
 * labels. inflate builds the tree and hands its root to bind, which resolves the eight children by
 * id in a fixed order and passes them to the private constructor. If any child is absent, bind
 * throws with that id's resource name. One of the views is reachable through two fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlaylistBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so another root type fails with a
   * ClassCastException before the constructor runs.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is looked up with the same id as the first image in the color settings binding. Each
   * lookup searches only below its own root, so the two do not clash.
   */
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ProgressBar progressBar;

  /** The progress bar under LayoutEditorFragment's name. */
  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  /**
   * loadingView has no parameter of its own; the constructor fills it from progressBar.
   */
  private PlaylistBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstImage,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView firstList,
      @NonNull RecyclerView secondList, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
      @NonNull TextView fourthLabel) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.progressBar = progressBar;
    // Aliases loadingView to the progressBar instance, so visibility or progress set through one
    // field shows through the other.
    this.loadingView = progressBar;
    this.firstList = firstList;
    this.secondList = secondList;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must not be null, because the view is added to it by hand
   * after inflation.
   */
  @NonNull
  public static PlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the return value for bind, while a non-null parent
    // still lets the inflater give that root matching layout params.
    View root = inflater.inflate(2131427408, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Eight lookups follow. Whichever first returns null breaks to the error path, with id left at
    // its value.
    missingId: {
      id = 2131230849;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131231088;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131231230;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = 2131231234;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = 2131231380;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131231383;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131231402;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = 2131231422;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      return new PlaylistBinding((LinearLayout) rootView, firstImage, progressBar, firstList,
          secondList, firstLabel, secondLabel, thirdLabel, fourthLabel);
    }
    // getResourceName throws if the id is unknown to the resources, so this message is built only
    // for ids that resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
