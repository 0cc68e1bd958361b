/*
 * Gives typed access to the twenty-five child views of one RelativeLayout-rooted layout. They are
 * a banner, seven text labels, a button, two side panels, two horizontal scroll views, a toolbar,
 * a frame container, a ratio image, a puzzle view, a sticker view and six option labels. inflate
 * builds the tree from a fixed layout id and passes the root to bind, which looks every child up
 * by id in one fixed order and builds the binding only when all are found. The first missing id
 * ends the lookup with an exception, so callers either get every field set or no binding at all.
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
import androidx.viewbinding.ViewBindings;

import com.rendanex.ad.view.Banner;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.sticker.StickerView;

import judi.com.kottlinbase.ui.view.RatioImageView;

public final class PuzzleEditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final RelativeLayout leftPanel;

  @NonNull
  public final RelativeLayout rightPanel;

  @NonNull
  public final HorizontalScrollView topScroll;

  @NonNull
  public final HorizontalScrollView bottomScroll;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RatioImageView previewImage;

  @NonNull
  public final PuzzleView puzzleView;

  @NonNull
  public final View divider;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final TextView optionText1;

  @NonNull
  public final TextView optionText2;

  @NonNull
  public final TextView optionText3;

  @NonNull
  public final TextView optionText4;

  @NonNull
  public final TextView optionText5;

  @NonNull
  public final TextView optionText6;

  private PuzzleEditorBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView detailText,
      @NonNull TextView priceText, @NonNull TextView countText, @NonNull TextView labelText,
      @NonNull TextView hintText, @NonNull Button actionButton, @NonNull RelativeLayout leftPanel,
      @NonNull RelativeLayout rightPanel, @NonNull HorizontalScrollView topScroll,
      @NonNull HorizontalScrollView bottomScroll, @NonNull LinearLayout toolbar,
      @NonNull FrameLayout container, @NonNull RatioImageView previewImage,
      @NonNull PuzzleView puzzleView, @NonNull View divider, @NonNull StickerView stickerView,
      @NonNull TextView optionText1, @NonNull TextView optionText2, @NonNull TextView optionText3,
      @NonNull TextView optionText4, @NonNull TextView optionText5, @NonNull TextView optionText6) {
    // Plain field assignment in parameter order. bind passes arguments positionally, so reordering
    // parameters here without matching the call in bind would silently swap views of the same
    // type, such as the seven TextView labels.
    this.rootView = rootView;
    this.banner = banner;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.priceText = priceText;
    this.countText = countText;
    this.labelText = labelText;
    this.hintText = hintText;
    this.actionButton = actionButton;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.topScroll = topScroll;
    this.bottomScroll = bottomScroll;
    this.toolbar = toolbar;
    this.container = container;
    this.previewImage = previewImage;
    this.puzzleView = puzzleView;
    this.divider = divider;
    this.stickerView = stickerView;
    this.optionText1 = optionText1;
    this.optionText2 = optionText2;
    this.optionText3 = optionText3;
    this.optionText4 = optionText4;
    this.optionText5 = optionText5;
    this.optionText6 = optionText6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PuzzleEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form yields a detached root whose XML layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PuzzleEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params at inflation; attaching happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131427370, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind does not inflate; it only resolves ids below the rootView it is given, in the order
   * below, so rootView must be a tree built from this layout.
   */
  @NonNull
  public static PuzzleEditorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // This banner id is also resolved in CropBinding; each binding searches only below the root
      // it is given.
      id = 2131230813;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // CropBinding looks up this same id as a Button. Here it is typed as TextView, which Button
      // extends, so a Button in this layout also satisfies this lookup.
      id = 2131230851;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131230858;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131230859;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131230860;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131230861;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131230876;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131230878;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // A view whose class is not Button under this id throws ClassCastException at this
      // assignment rather than breaking out as missing.
      id = 2131230879;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131230920;
      RelativeLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = 2131230922;
      RelativeLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = 2131230927;
      HorizontalScrollView topScroll = ViewBindings.findChildViewById(rootView, id);
      if (topScroll == null) {
        break missingId;
      }

      id = 2131230934;
      HorizontalScrollView bottomScroll = ViewBindings.findChildViewById(rootView, id);
      if (bottomScroll == null) {
        break missingId;
      }

      id = 2131230935;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131231019;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131231054;
      RatioImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      // The puzzle and sticker lookups only check presence and class; bind sets nothing on them.
      id = 2131231220;
      PuzzleView puzzleView = ViewBindings.findChildViewById(rootView, id);
      if (puzzleView == null) {
        break missingId;
      }

      // divider is typed as plain View, so any view class under this id passes the lookup; only
      // its absence fails.
      id = 2131231283;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131231314;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      // The six option labels come last, so a missing option label is reported only if every
      // earlier view is present. For example, with previewImage and optionText3 both absent, id
      // stops at 2131231054.
      id = 2131231382;
      TextView optionText1 = ViewBindings.findChildViewById(rootView, id);
      if (optionText1 == null) {
        break missingId;
      }

      id = 2131231407;
      TextView optionText2 = ViewBindings.findChildViewById(rootView, id);
      if (optionText2 == null) {
        break missingId;
      }

      id = 2131231419;
      TextView optionText3 = ViewBindings.findChildViewById(rootView, id);
      if (optionText3 == null) {
        break missingId;
      }

      id = 2131231423;
      TextView optionText4 = ViewBindings.findChildViewById(rootView, id);
      if (optionText4 == null) {
        break missingId;
      }

      id = 2131231424;
      TextView optionText5 = ViewBindings.findChildViewById(rootView, id);
      if (optionText5 == null) {
        break missingId;
      }

      id = 2131231425;
      TextView optionText6 = ViewBindings.findChildViewById(rootView, id);
      if (optionText6 == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed; the root itself is never searched, so
      // it must be a RelativeLayout for this cast to pass.
      return new PuzzleEditorBinding((RelativeLayout) rootView, banner, titleText, subtitleText,
          detailText, priceText, countText, labelText, hintText, actionButton, leftPanel,
          rightPanel, topScroll, bottomScroll, toolbar, container, previewImage, puzzleView,
          divider, stickerView, optionText1, optionText2, optionText3, optionText4, optionText5,
          optionText6);
    }
    // id still holds the failed lookup, and getResourceName resolves it to a name for the message.
    // An id unknown to these resources would throw Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
