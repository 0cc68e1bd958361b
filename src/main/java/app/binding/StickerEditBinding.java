/*
 * Turns the sticker_edit layout into a binding that exposes its RelativeLayout root and
 * thirty-five required child views, among them a StickerView and two RatioImageViews but no
 * PuzzleView. The one-argument inflate defers to the three-argument form, which inflates the
 * layout, optionally adds the root to a parent and calls bind. bind fetches each id in a fixed
 * order and builds the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id. Each field here takes the id that its name
 * spells, including the sticker ids that PuzzleEditBinding stores under other names.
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
import com.xiaopo.flying.sticker.StickerView;

import judi.com.kottlinbase.ui.view.RatioImageView;

public final class StickerEditBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it was given to RelativeLayout, so any other root
   * type fails there.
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
   * Id saveAdd, which PuzzleEditBinding stores as saveIsAdd.
   */
  @NonNull
  public final TextView saveAdd;

  @NonNull
  public final TextView saveBackground;

  @NonNull
  public final TextView saveNoBackground;

  /**
   * Id saveOther, which PuzzleEditBinding stores as saveNoBackgroundOtherLayout.
   */
  @NonNull
  public final TextView saveOther;

  @NonNull
  public final Button btn1;

  @NonNull
  public final RelativeLayout db1;

  @NonNull
  public final RelativeLayout dl;

  @NonNull
  public final HorizontalScrollView hori;

  /**
   * Id hs, which PuzzleEditBinding stores as hori2.
   */
  @NonNull
  public final HorizontalScrollView hs;

  @NonNull
  public final LinearLayout lbLayout;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final RatioImageView mainView;

  /**
   * Plain View type, so the lookup accepts any widget class carrying id space.
   */
  @NonNull
  public final View space;

  @NonNull
  public final StickerView stickerView;

  /**
   * Id text_sticker; no field in PuzzleEditBinding reads this id.
   */
  @NonNull
  public final TextView textSticker;

  /**
   * Id text_sticker_border_color; PuzzleEditBinding reads the same id into textPuzzleDim.
   */
  @NonNull
  public final TextView textStickerBorderColor;

  @NonNull
  public final TextView textStickerBorderEnable;

  /**
   * Id text_sticker_border_width; PuzzleEditBinding reads it into textPuzzlePadding.
   */
  @NonNull
  public final TextView textStickerBorderWidth;

  @NonNull
  public final TextView textStickerLocked;

  @NonNull
  public final TextView textStickerPadding;

  @NonNull
  public final TextView textStickerSelected;

  /**
   * Id text_sticker_visible. PuzzleEditBinding reads this id into textStickerSelected, so the same
   * field name holds different views in the two bindings.
   */
  @NonNull
  public final TextView textStickerVisible;

  /**
   * Id text_sticker_zoom, which PuzzleEditBinding stores as textStickerVisible.
   */
  @NonNull
  public final TextView textStickerZoom;

  @NonNull
  public final FrameLayout containerEditor;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final HorizontalScrollView scrollView1;

  @NonNull
  public final RatioImageView ratioImageView;

  @NonNull
  public final RelativeLayout layout2;

  /**
   * Plain View type, like space.
   */
  @NonNull
  public final View divider;

  /**
   * Private, so every instance comes from bind after each of the thirty-five child lookups
   * succeeded.
   */
  private StickerEditBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner,
      @NonNull TextView bgBitmap, @NonNull TextView flip, @NonNull TextView replace,
      @NonNull TextView save, @NonNull TextView saveAdd, @NonNull TextView saveBackground,
      @NonNull TextView saveNoBackground, @NonNull TextView saveOther, @NonNull Button btn1,
      @NonNull RelativeLayout db1, @NonNull RelativeLayout dl,
      @NonNull HorizontalScrollView hori, @NonNull HorizontalScrollView hs,
      @NonNull LinearLayout lbLayout, @NonNull FrameLayout mainLayout,
      @NonNull RatioImageView mainView, @NonNull View space, @NonNull StickerView stickerView,
      @NonNull TextView textSticker, @NonNull TextView textStickerBorderColor,
      @NonNull TextView textStickerBorderEnable, @NonNull TextView textStickerBorderWidth,
      @NonNull TextView textStickerLocked, @NonNull TextView textStickerPadding,
      @NonNull TextView textStickerSelected, @NonNull TextView textStickerVisible,
      @NonNull TextView textStickerZoom, @NonNull FrameLayout containerEditor,
      @NonNull TextView textView9, @NonNull LinearLayout linearLayout,
      @NonNull HorizontalScrollView scrollView1, @NonNull RatioImageView ratioImageView,
      @NonNull RelativeLayout layout2, @NonNull View divider) {
    this.rootView = rootView;
    this.banner = banner;
    this.bgBitmap = bgBitmap;
    this.flip = flip;
    this.replace = replace;
    this.save = save;
    this.saveAdd = saveAdd;
    this.saveBackground = saveBackground;
    this.saveNoBackground = saveNoBackground;
    this.saveOther = saveOther;
    this.btn1 = btn1;
    this.db1 = db1;
    this.dl = dl;
    this.hori = hori;
    this.hs = hs;
    this.lbLayout = lbLayout;
    this.mainLayout = mainLayout;
    this.mainView = mainView;
    this.space = space;
    this.stickerView = stickerView;
    this.textSticker = textSticker;
    this.textStickerBorderColor = textStickerBorderColor;
    this.textStickerBorderEnable = textStickerBorderEnable;
    this.textStickerBorderWidth = textStickerBorderWidth;
    this.textStickerLocked = textStickerLocked;
    this.textStickerPadding = textStickerPadding;
    this.textStickerSelected = textStickerSelected;
    this.textStickerVisible = textStickerVisible;
    this.textStickerZoom = textStickerZoom;
    this.containerEditor = containerEditor;
    this.textView9 = textView9;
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
  public static StickerEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds the returned root where
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only shapes the root's layout params. Attaching is done
    // by the next lines, so attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.sticker_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerEditBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still names the view that was not found.
    int id;
    // Any null lookup breaks out of this block, skipping the constructor and falling to the throw.
    // For example, if containerEditor is absent, twenty-eight lookups succeed first and id is left
    // at R.id.containerEditor.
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

      id = R.id.saveAdd;
      TextView saveAdd = ViewBindings.findChildViewById(rootView, id);
      if (saveAdd == null) {
        break missingId;
      }

      // saveBackground has no counterpart in PuzzleEditBinding, which reads save, saveAdd,
      // saveNoBackground and saveOther but not this id.
      id = R.id.saveBackground;
      TextView saveBackground = ViewBindings.findChildViewById(rootView, id);
      if (saveBackground == null) {
        break missingId;
      }

      id = R.id.saveNoBackground;
      TextView saveNoBackground = ViewBindings.findChildViewById(rootView, id);
      if (saveNoBackground == null) {
        break missingId;
      }

      id = R.id.saveOther;
      TextView saveOther = ViewBindings.findChildViewById(rootView, id);
      if (saveOther == null) {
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

      id = R.id.hs;
      HorizontalScrollView hs = ViewBindings.findChildViewById(rootView, id);
      if (hs == null) {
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

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // A missing stickerView is reported the same way as any other id; bind has no optional
      // views.
      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      // The nine text_sticker ids are read in a row, each into the field with the matching name.
      id = R.id.text_sticker;
      TextView textSticker = ViewBindings.findChildViewById(rootView, id);
      if (textSticker == null) {
        break missingId;
      }

      id = R.id.text_sticker_border_color;
      TextView textStickerBorderColor = ViewBindings.findChildViewById(rootView, id);
      if (textStickerBorderColor == null) {
        break missingId;
      }

      id = R.id.text_sticker_border_enable;
      TextView textStickerBorderEnable = ViewBindings.findChildViewById(rootView, id);
      if (textStickerBorderEnable == null) {
        break missingId;
      }

      id = R.id.text_sticker_border_width;
      TextView textStickerBorderWidth = ViewBindings.findChildViewById(rootView, id);
      if (textStickerBorderWidth == null) {
        break missingId;
      }

      id = R.id.text_sticker_locked;
      TextView textStickerLocked = ViewBindings.findChildViewById(rootView, id);
      if (textStickerLocked == null) {
        break missingId;
      }

      id = R.id.text_sticker_padding;
      TextView textStickerPadding = ViewBindings.findChildViewById(rootView, id);
      if (textStickerPadding == null) {
        break missingId;
      }

      id = R.id.text_sticker_selected;
      TextView textStickerSelected = ViewBindings.findChildViewById(rootView, id);
      if (textStickerSelected == null) {
        break missingId;
      }

      id = R.id.text_sticker_visible;
      TextView textStickerVisible = ViewBindings.findChildViewById(rootView, id);
      if (textStickerVisible == null) {
        break missingId;
      }

      id = R.id.text_sticker_zoom;
      TextView textStickerZoom = ViewBindings.findChildViewById(rootView, id);
      if (textStickerZoom == null) {
        break missingId;
      }

      // The order of lookups matches the constructor's parameter order, which keeps each local in
      // line with its argument slot.
      id = R.id.containerEditor;
      FrameLayout containerEditor = ViewBindings.findChildViewById(rootView, id);
      if (containerEditor == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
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

      // ratioImageView is a second RatioImageView besides mainView, and each comes from its own
      // id.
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

      // This is the last lookup; once divider is found, all thirty-five children are known to be
      // non-null.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Arguments are matched by position. With many TextViews in a row, a swap still compiles and
      // binds views to the wrong fields. The root cast throws ClassCastException for a root that
      // is not a RelativeLayout.
      return new StickerEditBinding((RelativeLayout) rootView, banner, bgBitmap, flip, replace,
          save, saveAdd, saveBackground, saveNoBackground, saveOther, btn1, db1, dl, hori, hs,
          lbLayout, mainLayout, mainView, space, stickerView, textSticker, textStickerBorderColor,
          textStickerBorderEnable, textStickerBorderWidth, textStickerLocked, textStickerPadding,
          textStickerSelected, textStickerVisible, textStickerZoom, containerEditor, textView9,
          linearLayout, scrollView1, ratioImageView, layout2, divider);
    }
    // Reached only through a break. The id becomes a package-qualified name, such as
    // package:id/containerEditor, in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
