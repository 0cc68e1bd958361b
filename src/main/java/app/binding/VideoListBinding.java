/*
 * Binds a LinearLayout-rooted layout with an image, a panel, a progress bar, two RecyclerViews, a
 * seek bar, two labels and a LinearLayout container. inflate builds the tree and passes its root
 * to bind, which resolves the nine children by id and hands them to the private constructor. The
 * first missing child makes bind throw with that id's resource name. Two fields are second names
 * for views already held, so the binding exposes eleven child fields over nine distinct views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import judi.com.kottlinbase.R;

public final class VideoListBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a root of another type fails with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final RelativeLayout panel;

  /**
   * Also reachable as loadingView; both fields hold this one ProgressBar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView firstList;

  /**
   * Also reachable as recyclerviewCat; both fields hold this same RecyclerView.
   */
  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  /** The category list and the loading view under FilterEditorFragment's names. */
  @NonNull
  public final RecyclerView recyclerviewCat;

  /**
   * This is set from progressBar in the constructor rather than from a lookup of its own.
   */
  @NonNull
  public final ProgressBar loadingView;

  /** Holds the filter list and its strength bar, shown in place of the category list. */
  @NonNull
  public final LinearLayout containerOption;

  /**
   * recyclerviewCat and loadingView have no parameters; the constructor fills them from secondList
   * and progressBar.
   */
  private VideoListBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstImage,
      @NonNull RelativeLayout panel, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
      @NonNull SeekBar seekBar, @NonNull TextView firstLabel, @NonNull TextView secondLabel,
      @NonNull LinearLayout containerOption) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.panel = panel;
    this.progressBar = progressBar;
    this.firstList = firstList;
    this.secondList = secondList;
    this.seekBar = seekBar;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    // Copying the references instead of looking the views up again means the aliases can never
    // point at different views from the fields they mirror.
    this.recyclerviewCat = secondList;
    this.loadingView = progressBar;
    this.containerOption = containerOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind needs. addView below
    // then attaches it when asked, and for that parent must be non-null.
    View root = inflater.inflate(2131427405, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = 2131230849;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131230925;
      RelativeLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = 2131231088;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131231229;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = 2131231230;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = 2131231269;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131231404;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131231426;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      // Unlike the other lookups, this id comes from the generated R class rather than a literal,
      // so it resolves to whatever id the build assigns to containerOption.
      id = R.id.containerOption;
      LinearLayout containerOption = ViewBindings.findChildViewById(rootView, id);
      if (containerOption == null) {
        break missingId;
      }

      return new VideoListBinding((LinearLayout) rootView, firstImage, panel, progressBar,
          firstList, secondList, seekBar, firstLabel, secondLabel, containerOption);
    }
    // The message is built from the id of the lookup that failed; getResourceName throws if that
    // id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
