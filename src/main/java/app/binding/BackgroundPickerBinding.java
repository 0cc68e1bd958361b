/*
 * Gives typed access to the views of one LinearLayout-rooted layout: a back button, two recycler
 * lists, a color list, a seek bar and four text labels. inflate builds the tree from a fixed
 * layout id and passes the root to bind. bind resolves each child by id in a fixed order and
 * either builds the binding or throws at the first miss. Three more fields alias views already
 * held under other names. Every field is final and set once by the private constructor, so
 * instances come only from inflate or bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import judi.com.kottlinbase.ui.view.ColorListView;

public final class BackgroundPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView paletteList;

  @NonNull
  public final ColorListView colorListView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView flipVerticalText;

  @NonNull
  public final TextView flipHorizontalText;

  @NonNull
  public final TextView rotateText;

  /** The background list, the category list and the blur level panel under BgEditorFragment's names. */
  @NonNull
  public final RecyclerView recyclerviewBg;

  @NonNull
  public final RecyclerView recyclerviewCat;

  @NonNull
  public final LinearLayout containerBlurLevel;

  private BackgroundPickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull LinearLayout container, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView paletteList, @NonNull ColorListView colorListView,
      @NonNull SeekBar seekBar, @NonNull TextView valueText, @NonNull TextView flipVerticalText,
      @NonNull TextView flipHorizontalText, @NonNull TextView rotateText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.recyclerView = recyclerView;
    this.paletteList = paletteList;
    this.colorListView = colorListView;
    this.seekBar = seekBar;
    this.valueText = valueText;
    this.flipVerticalText = flipVerticalText;
    this.flipHorizontalText = flipHorizontalText;
    this.rotateText = rotateText;
    // recyclerviewBg, recyclerviewCat and containerBlurLevel hold the same objects as
    // recyclerView, paletteList and container, so both names of a pair reach one view.
    this.recyclerviewBg = recyclerView;
    this.recyclerviewCat = paletteList;
    this.containerBlurLevel = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false with a non-null parent lets the inflater build layout params from parent
    // without attaching; addView then attaches when asked. attachToParent true needs a non-null
    // parent, since addView is called on it directly.
    View root = inflater.inflate(2131427403, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundPickerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = 2131230849;
      // findChildViewById searches below the root, not the root itself. The cast to ImageView
      // happens at this assignment, so a view of the wrong class under this id throws
      // ClassCastException here instead of counting as missing.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131230916;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131231229;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131231230;
      // This id is also looked up in TemplateListBinding, there as a RecyclerView. Each
      // layout resolves it separately under its own root.
      RecyclerView paletteList = ViewBindings.findChildViewById(rootView, id);
      if (paletteList == null) {
        break missingId;
      }

      id = 2131231231;
      ColorListView colorListView = ViewBindings.findChildViewById(rootView, id);
      if (colorListView == null) {
        break missingId;
      }

      id = 2131231267;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131231380;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131231383;
      TextView flipVerticalText = ViewBindings.findChildViewById(rootView, id);
      if (flipVerticalText == null) {
        break missingId;
      }

      id = 2131231402;
      TextView flipHorizontalText = ViewBindings.findChildViewById(rootView, id);
      if (flipHorizontalText == null) {
        break missingId;
      }

      id = 2131231422;
      TextView rotateText = ViewBindings.findChildViewById(rootView, id);
      if (rotateText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the root must itself be a LinearLayout or this
      // cast throws.
      return new BackgroundPickerBinding((LinearLayout) rootView, backButton, container, recyclerView,
          paletteList, colorListView, seekBar, valueText, flipVerticalText, flipHorizontalText, rotateText);
    }
    // Only the break leads here, with id left at the failed lookup. For example, if both the back
    // button and rotate text are absent, id is still 2131230849, and getResourceName turns it into
    // a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
