/*
 * Turns the puzzle_edit layout into a binding that exposes its RelativeLayout root and thirty-one
 * required child views, among them a PuzzleView, a StickerView and two RatioImageViews. inflate
 * inflates the resource, optionally adds it to a parent and calls bind. bind fetches each id in a
 * fixed order and constructs the binding only when every view exists; otherwise it throws a
 * NullPointerException naming the first missing id. Several fields are filled from ids with other
 * names, so the lookups in bind, not the field names, tell which view each field holds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import judi.com.kottlinbase.R;
import androidx.viewbinding.ViewBindings;

import com.rendanex.ad.view.Banner;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.sticker.StickerView;

import judi.com.kottlinbase.ui.view.RatioImageView;

public final class PuzzleEditBinding implements ViewBinding {
  /**
   * Returned by getRoot; it must be a RelativeLayout or the cast in bind throws.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView bgBitmap;

  @NonNull
  public final TextView flip;

  @NonNull
  public final TextView replace;

  @NonNull
  public final TextView save;

  /**
   * Filled from id saveAdd.
   */
  @NonNull
  public final TextView saveIsAdd;

  @NonNull
  public final TextView saveNoBackground;

  /**
   * Filled from id saveOther.
   */
  @NonNull
  public final TextView saveNoBackgroundOtherLayout;

  @NonNull
  public final Button btn1;

  @NonNull
  public final RelativeLayout db1;

  @NonNull
  public final RelativeLayout dl;

  @NonNull
  public final HorizontalScrollView hori;

  /**
   * Filled from id hs, the id that StickerEditBinding exposes as its hs field.
   */
  @NonNull
  public final HorizontalScrollView hori2;

  @NonNull
  public final LinearLayout lbLayout;

  @NonNull
  public final FrameLayout mainLayout;

  /**
   * Filled from id mainView; a second RatioImageView comes from id ratioImageView.
   */
  @NonNull
  public final RatioImageView mainView;

  @NonNull
  public final PuzzleView puzzleView;

  /**
   * Declared as plain View, so any widget with id space passes the lookup.
   */
  @NonNull
  public final View space;

  @NonNull
  public final StickerView stickerView;

  /**
   * Filled from id text_sticker_border_color, which StickerEditBinding reads into
   * textStickerBorderColor.
   */
  @NonNull
  public final TextView textPuzzleDim;

  /**
   * Filled from id text_sticker_border_width.
   */
  @NonNull
  public final TextView textPuzzlePadding;

  @NonNull
  public final TextView textPuzzleRatio;

  /**
   * Filled from id text_sticker_visible, not from text_sticker_selected.
   */
  @NonNull
  public final TextView textStickerSelected;

  /**
   * Filled from id text_sticker_zoom, while the view with id text_sticker_visible sits in
   * textStickerSelected.
   */
  @NonNull
  public final TextView textStickerVisible;

  @NonNull
  public final FrameLayout layout1;

  @NonNull
  public final TextView defaultToolButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final HorizontalScrollView scrollView1;

  @NonNull
  public final RatioImageView ratioImageView;

  @NonNull
  public final RelativeLayout layout2;

  /**
   * Declared as plain View like space, so the lookup accepts whatever widget class carries id
   * divider.
   */
  @NonNull
  public final View divider;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private PuzzleEditBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner,
      @NonNull TextView bgBitmap, @NonNull TextView flip, @NonNull TextView replace,
      @NonNull TextView save, @NonNull TextView saveIsAdd, @NonNull TextView saveNoBackground,
      @NonNull TextView saveNoBackgroundOtherLayout, @NonNull Button btn1, @NonNull RelativeLayout db1,
      @NonNull RelativeLayout dl, @NonNull HorizontalScrollView hori,
      @NonNull HorizontalScrollView hori2, @NonNull LinearLayout lbLayout,
      @NonNull FrameLayout mainLayout, @NonNull RatioImageView mainView,
      @NonNull PuzzleView puzzleView, @NonNull View space, @NonNull StickerView stickerView,
      @NonNull TextView textPuzzleDim, @NonNull TextView textPuzzlePadding,
      @NonNull TextView textPuzzleRatio, @NonNull TextView textStickerSelected,
      @NonNull TextView textStickerVisible, @NonNull FrameLayout layout1,
      @NonNull TextView defaultToolButton, @NonNull LinearLayout linearLayout,
      @NonNull HorizontalScrollView scrollView1, @NonNull RatioImageView ratioImageView,
      @NonNull RelativeLayout layout2, @NonNull View divider) {
    this.rootView = rootView;
    this.banner = banner;
    this.bgBitmap = bgBitmap;
    this.flip = flip;
    this.replace = replace;
    this.save = save;
    this.saveIsAdd = saveIsAdd;
    this.saveNoBackground = saveNoBackground;
    this.saveNoBackgroundOtherLayout = saveNoBackgroundOtherLayout;
    this.btn1 = btn1;
    this.db1 = db1;
    this.dl = dl;
    this.hori = hori;
    this.hori2 = hori2;
    this.lbLayout = lbLayout;
    this.mainLayout = mainLayout;
    this.mainView = mainView;
    // puzzleView and stickerView are separate views, each found by its own id; bind does not link
    // them.
    this.puzzleView = puzzleView;
    this.space = space;
    this.stickerView = stickerView;
    this.textPuzzleDim = textPuzzleDim;
    this.textPuzzlePadding = textPuzzlePadding;
    this.textPuzzleRatio = textPuzzleRatio;
    this.textStickerSelected = textStickerSelected;
    this.textStickerVisible = textStickerVisible;
    this.layout1 = layout1;
    this.defaultToolButton = defaultToolButton;
    this.linearLayout = linearLayout;
    this.scrollView1 = scrollView1;
    this.ratioImageView = ratioImageView;
    this.layout2 = layout2;
    this.divider = divider;
  }

  /**
   * The return type is narrowed to RelativeLayout, so callers get the concrete root without a
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PuzzleEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PuzzleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for it
    // without adding the view. The explicit addView below then attaches it, so attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.puzzle_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PuzzleEditBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it names the view that was missing.
    int id;
    // A null from any lookup breaks out of this block, skipping the constructor and reaching the
    // throw. For example, if puzzle_view is absent, sixteen lookups succeed first and id is left
    // at R.id.puzzle_view.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bgBitmap;
      TextView bgBitmap = ViewBindings.findChildViewById(rootView, id);
      if (bgBitmap == null) {
        break missingId;
      }

      id = R.id.flip;
      TextView flip = ViewBindings.findChildViewById(rootView, id);
      if (flip == null) {
        break missingId;
      }

      id = R.id.replace;
      TextView replace = ViewBindings.findChildViewById(rootView, id);
      if (replace == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The view with id saveAdd is stored in saveIsAdd.
      id = R.id.saveAdd;
      TextView saveIsAdd = ViewBindings.findChildViewById(rootView, id);
      if (saveIsAdd == null) {
        break missingId;
      }

      id = R.id.saveNoBackground;
      TextView saveNoBackground = ViewBindings.findChildViewById(rootView, id);
      if (saveNoBackground == null) {
        break missingId;
      }

      // Id saveOther feeds saveNoBackgroundOtherLayout.
      id = R.id.saveOther;
      TextView saveNoBackgroundOtherLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveNoBackgroundOtherLayout == null) {
        break missingId;
      }

      id = R.id.btn1;
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.db1;
      RelativeLayout db1 = ViewBindings.findChildViewById(rootView, id);
      if (db1 == null) {
        break missingId;
      }

      id = R.id.dl;
      RelativeLayout dl = ViewBindings.findChildViewById(rootView, id);
      if (dl == null) {
        break missingId;
      }

      id = R.id.hori;
      HorizontalScrollView hori = ViewBindings.findChildViewById(rootView, id);
      if (hori == null) {
        break missingId;
      }

      // Id hs feeds the field hori2.
      id = R.id.hs;
      HorizontalScrollView hori2 = ViewBindings.findChildViewById(rootView, id);
      if (hori2 == null) {
        break missingId;
      }

      id = R.id.lbLayout;
      LinearLayout lbLayout = ViewBindings.findChildViewById(rootView, id);
      if (lbLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mainView;
      RatioImageView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // Lookups stop at the first null, so a layout missing several ids reports only the earliest
      // one in this order.
      id = R.id.puzzle_view;
      PuzzleView puzzleView = ViewBindings.findChildViewById(rootView, id);
      if (puzzleView == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      // The two sticker border ids are read into textPuzzleDim and textPuzzlePadding.
      id = R.id.text_sticker_border_color;
      TextView textPuzzleDim = ViewBindings.findChildViewById(rootView, id);
      if (textPuzzleDim == null) {
        break missingId;
      }

      id = R.id.text_sticker_border_width;
      TextView textPuzzlePadding = ViewBindings.findChildViewById(rootView, id);
      if (textPuzzlePadding == null) {
        break missingId;
      }

      id = R.id.text_puzzle_ratio;
      TextView textPuzzleRatio = ViewBindings.findChildViewById(rootView, id);
      if (textPuzzleRatio == null) {
        break missingId;
      }

      // Id text_sticker_visible feeds textStickerSelected, and the next lookup feeds
      // text_sticker_zoom into textStickerVisible.
      id = R.id.text_sticker_visible;
      TextView textStickerSelected = ViewBindings.findChildViewById(rootView, id);
      if (textStickerSelected == null) {
        break missingId;
      }

      id = R.id.text_sticker_zoom;
      TextView textStickerVisible = ViewBindings.findChildViewById(rootView, id);
      if (textStickerVisible == null) {
        break missingId;
      }

      id = R.id.layout1;
      FrameLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      // defaultToolButton is the tool opened once the template has loaded: the PiP frames (addPic).
      id = R.id.addPic;
      TextView defaultToolButton = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      HorizontalScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.ratioImageView;
      RatioImageView ratioImageView = ViewBindings.findChildViewById(rootView, id);
      if (ratioImageView == null) {
        break missingId;
      }

      id = R.id.layout2;
      RelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Views are passed by position. Most are TextViews, so swapping two arguments still compiles
      // and silently binds the wrong views. The root cast throws ClassCastException if the root is
      // not a RelativeLayout.
      return new PuzzleEditBinding((RelativeLayout) rootView, banner, bgBitmap, flip, replace, save,
          saveIsAdd, saveNoBackground, saveNoBackgroundOtherLayout, btn1, db1, dl, hori, hori2,
          lbLayout, mainLayout, mainView, puzzleView, space, stickerView, textPuzzleDim,
          textPuzzlePadding, textPuzzleRatio, textStickerSelected, textStickerVisible, layout1,
          defaultToolButton, linearLayout, scrollView1, ratioImageView, layout2, divider);
    }
    // Reached only through a break. getResourceName turns the remaining id into a
    // package-qualified name, such as package:id/puzzle_view, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
