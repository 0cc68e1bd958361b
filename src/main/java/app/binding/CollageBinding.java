/*
 * Binds a layout holding a banner, puzzle and sticker views, a photo preview and text-button
 * toolbars to typed fields. inflate turns the layout resource into a view tree, may add it to a
 * parent, and hands the root to bind. bind looks up each child by id in a fixed order and, only
 * when all are found, calls the private constructor, which copies them into final fields. A failed
 * lookup ends in a NullPointerException naming the id that was not found. The object keeps no
 * other state, and getRoot returns the root RelativeLayout that bind was given.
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

import com.rendanex.ad.view.Banner;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.sticker.StickerView;

import judi.com.kottlinbase.ui.view.RatioImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Instances never
 * change once built, and only bind creates them, through the private constructor.
 */
public final class CollageBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind fills it by casting the view it is given to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner bannerAd;

  @NonNull
  public final TextView borderText;

  @NonNull
  public final TextView cropText;

  @NonNull
  public final TextView doneText;

  @NonNull
  public final TextView filterText;

  @NonNull
  public final TextView flipText;

  @NonNull
  public final TextView mirrorText;

  @NonNull
  public final TextView redoText;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final RelativeLayout bottomToolbar;

  @NonNull
  public final RelativeLayout topToolbar;

  /**
   * Receives the HorizontalScrollView that bind finds under the local name scrollView.
   */
  @NonNull
  public final HorizontalScrollView templateScroll;

  @NonNull
  public final HorizontalScrollView scrollView2;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final FrameLayout puzzleFrame;

  @NonNull
  public final RatioImageView photoPreview;

  @NonNull
  public final PuzzleView puzzleView;

  /**
   * Receives the view that bind finds as overlayView. It is typed as plain View, so its lookup
   * accepts a view of any class.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final StickerView stickerView;

  /**
   * Receives the TextView that bind finds as ratioText.
   */
  @NonNull
  public final TextView tvLayout;

  /**
   * Receives the TextView that bind finds as titleText.
   */
  @NonNull
  public final TextView tvBg;

  /**
   * Receives the TextView that bind finds as undoText.
   */
  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TextView swapText;

  @NonNull
  public final TextView spacingText;

  /**
   * Receives the TextView that bind finds as resetText.
   */
  @NonNull
  public final TextView tvBorder;

  @NonNull
  public final TextView rotateText;

  /**
   * Only stores references, because bind has already checked each one for null. Parameter order
   * must match the call in bind: many neighbouring parameters share the TextView type, so swapping
   * two would still compile but would put views in the wrong fields.
   */
  private CollageBinding(@NonNull RelativeLayout rootView, @NonNull Banner bannerAd,
      @NonNull TextView borderText, @NonNull TextView cropText, @NonNull TextView doneText,
      @NonNull TextView filterText, @NonNull TextView flipText, @NonNull TextView mirrorText,
      @NonNull TextView redoText, @NonNull Button saveButton,
      @NonNull RelativeLayout bottomToolbar, @NonNull RelativeLayout topToolbar,
      @NonNull HorizontalScrollView scrollView, @NonNull HorizontalScrollView scrollView2,
      @NonNull LinearLayout optionLayout, @NonNull FrameLayout puzzleFrame,
      @NonNull RatioImageView photoPreview, @NonNull PuzzleView puzzleView,
      @NonNull View overlayView, @NonNull StickerView stickerView, @NonNull TextView ratioText,
      @NonNull TextView titleText, @NonNull TextView undoText, @NonNull TextView shareText,
      @NonNull TextView swapText, @NonNull TextView spacingText, @NonNull TextView resetText,
      @NonNull TextView rotateText) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
    this.borderText = borderText;
    this.cropText = cropText;
    this.doneText = doneText;
    this.filterText = filterText;
    this.flipText = flipText;
    this.mirrorText = mirrorText;
    this.redoText = redoText;
    this.saveButton = saveButton;
    this.bottomToolbar = bottomToolbar;
    this.topToolbar = topToolbar;
    this.templateScroll = scrollView;
    this.scrollView2 = scrollView2;
    this.optionLayout = optionLayout;
    this.puzzleFrame = puzzleFrame;
    this.photoPreview = photoPreview;
    this.puzzleView = puzzleView;
    this.dividerView = overlayView;
    this.stickerView = stickerView;
    this.tvLayout = ratioText;
    this.tvBg = titleText;
    this.tvSize = undoText;
    this.shareText = shareText;
    this.swapText = swapText;
    this.spacingText = spacingText;
    this.tvBorder = resetText;
    this.rotateText = rotateText;
  }

  /**
   * Covariant override of ViewBinding's View return, so callers get the RelativeLayout without a
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params derived from a parent and is not
   * attached; the caller adds it to a container itself.
   */
  @NonNull
  public static CollageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static CollageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than the parent. A
    // non-null parent here only supplies layout params, and the manual addView below does the
    // attaching.
    View root = inflater.inflate(2131427356, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing, the root has already been added
    // to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any view tree carrying these ids, not just one made by inflate; the root must be a
   * RelativeLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static CollageBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw with break. id is set
    // before each lookup, so after a break it still holds the id that was not found. For example,
    // if bannerAd is found but borderText is not, id holds borderText's id at the throw.
    missingId: {
      id = 2131230813;
      // findChildViewById is generic, so its result is cast to the local's declared type on
      // assignment. A view with this id but another class throws ClassCastException instead of
      // being treated as missing.
      Banner bannerAd = ViewBindings.findChildViewById(rootView, id);
      if (bannerAd == null) {
        break missingId;
      }

      id = 2131230851;
      TextView borderText = ViewBindings.findChildViewById(rootView, id);
      if (borderText == null) {
        break missingId;
      }

      id = 2131230858;
      TextView cropText = ViewBindings.findChildViewById(rootView, id);
      if (cropText == null) {
        break missingId;
      }

      id = 2131230859;
      TextView doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = 2131230860;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = 2131230861;
      TextView flipText = ViewBindings.findChildViewById(rootView, id);
      if (flipText == null) {
        break missingId;
      }

      id = 2131230876;
      TextView mirrorText = ViewBindings.findChildViewById(rootView, id);
      if (mirrorText == null) {
        break missingId;
      }

      id = 2131230878;
      TextView redoText = ViewBindings.findChildViewById(rootView, id);
      if (redoText == null) {
        break missingId;
      }

      id = 2131230879;
      // The only lookup typed as Button, so a plain TextView under this id fails the cast even
      // though Button extends TextView.
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = 2131230920;
      RelativeLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = 2131230922;
      RelativeLayout topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      id = 2131230927;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131230934;
      HorizontalScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = 2131230935;
      LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = 2131231019;
      FrameLayout puzzleFrame = ViewBindings.findChildViewById(rootView, id);
      if (puzzleFrame == null) {
        break missingId;
      }

      id = 2131231054;
      RatioImageView photoPreview = ViewBindings.findChildViewById(rootView, id);
      if (photoPreview == null) {
        break missingId;
      }

      id = 2131231220;
      PuzzleView puzzleView = ViewBindings.findChildViewById(rootView, id);
      if (puzzleView == null) {
        break missingId;
      }

      id = 2131231283;
      // Declared as View, so a view of any class under this id passes.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = 2131231314;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = 2131231379;
      TextView ratioText = ViewBindings.findChildViewById(rootView, id);
      if (ratioText == null) {
        break missingId;
      }

      id = 2131231382;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131231401;
      TextView undoText = ViewBindings.findChildViewById(rootView, id);
      if (undoText == null) {
        break missingId;
      }

      id = 2131231407;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = 2131231419;
      TextView swapText = ViewBindings.findChildViewById(rootView, id);
      if (swapText == null) {
        break missingId;
      }

      id = 2131231421;
      TextView spacingText = ViewBindings.findChildViewById(rootView, id);
      if (spacingText == null) {
        break missingId;
      }

      id = 2131231423;
      TextView resetText = ViewBindings.findChildViewById(rootView, id);
      if (resetText == null) {
        break missingId;
      }

      id = 2131231425;
      TextView rotateText = ViewBindings.findChildViewById(rootView, id);
      if (rotateText == null) {
        break missingId;
      }

      // Reached only if no lookup broke out. The RelativeLayout cast of rootView is the last check
      // made.
      return new CollageBinding((RelativeLayout) rootView, bannerAd, borderText, cropText,
          doneText, filterText, flipText, mirrorText, redoText, saveButton, bottomToolbar,
          topToolbar, scrollView, scrollView2, optionLayout, puzzleFrame, photoPreview, puzzleView,
          overlayView, stickerView, ratioText, titleText, undoText, shareText, swapText,
          spacingText, resetText, rotateText);
    }
    // getResourceName gives the package:type/entry form of the id for the message. An id unknown
    // to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
