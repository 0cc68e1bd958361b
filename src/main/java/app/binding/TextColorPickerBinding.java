/*
 * Binds a colour picker layout whose root is a LinearLayout. It is built on its own or as the
 * nested picker of EditorBinding. bind checks a first group of children by numeric id and passes
 * them to the private constructor. The constructor stores them and then resolves a second group
 * through requireView by R.id constant: the text format panel's tabs, rows, seek bars and buttons.
 * Both stages throw a NullPointerException naming the first id they cannot find, so a tree that
 * passes bind can still fail in the constructor. requireView is package-visible, and EditorBinding
 * reuses it for its own extra views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import judi.com.kottlinbase.R;
import judi.com.kottlinbase.ui.view.ColorListView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Has no inflate method: the private constructor is called only from bind, so every instance wraps
 * a tree that already exists.
 */
public final class TextColorPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ColorListView colorListView;

  @NonNull
  public final RelativeLayout huelayout;

  @NonNull
  public final LinearLayout alphaLayout;

  @NonNull
  public final RelativeLayout layout1;

  @NonNull
  public final LinearLayout blueLayout;

  @NonNull
  public final LinearLayout greenLayout;

  @NonNull
  public final LinearLayout redLayout;

  @NonNull
  public final ImageView alphaIcon;

  @NonNull
  public final ImageView blueIcon;

  @NonNull
  public final ImageView greenIcon;

  @NonNull
  public final ImageView redIcon;

  @NonNull
  public final SeekBar alphaSeekBar;

  @NonNull
  public final SeekBar blueSeekBar;

  @NonNull
  public final SeekBar briSeekbar;

  @NonNull
  public final SeekBar greenSeekBar;

  @NonNull
  public final SeekBar hueSeekbar;

  @NonNull
  public final SeekBar redSeekBar;

  @NonNull
  public final SeekBar saturSeekbar;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView eyedropIcon;

  @NonNull
  public final TextView alphaSeekbarText;

  @NonNull
  public final TextView blueSeekbarText;

  @NonNull
  public final TextView briSeekbarText;

  @NonNull
  public final TextView greenSeekbarText;

  @NonNull
  public final TextView redSeekbarText;

  @NonNull
  public final TextView saturSeekbarText;

  @NonNull
  public final ImageView nowColor;

  @NonNull
  public final ImageView redoIcon;

  @NonNull
  public final ImageView saturationIcon;

  @NonNull
  public final ImageView undoIcon;

  /** The colour list under TextEditorFragment's name. */
  @NonNull
  public final ColorListView colorList;

  // The text format panel of TextEditorFragment: its tabs and the rows they show.
  @NonNull
  public final LinearLayout containerTextFormat;

  /**
   * Like containerTextFormat, this field and every panel field below it are filled by requireView
   * in the constructor rather than by bind.
   */
  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final ImageView textColorTab;

  @NonNull
  public final ImageView backgroundTab;

  @NonNull
  public final ImageView borderTab;

  @NonNull
  public final ImageView shadowTab;

  @NonNull
  public final ImageView formatTab;

  @NonNull
  public final ImageView tabIcon;

  @NonNull
  public final LinearLayout colorRow;

  @NonNull
  public final SeekBar opacitySeek;

  @NonNull
  public final TextView opacityValue;

  @NonNull
  public final LinearLayout shadowRow;

  @NonNull
  public final SeekBar shadowOpacitySeek;

  @NonNull
  public final SeekBar shadowBlurSeek;

  @NonNull
  public final SeekBar shadowXSeek;

  @NonNull
  public final SeekBar shadowYSeek;

  @NonNull
  public final LinearLayout fontRow;

  /**
   * Typed as TextView, so a Button or any other TextView subclass under this id passes the cast.
   */
  @NonNull
  public final TextView boldButton;

  @NonNull
  public final TextView underlineButton;

  @NonNull
  public final TextView italicButton;

  @NonNull
  public final TextView alignLeftButton;

  @NonNull
  public final TextView alignCenterButton;

  @NonNull
  public final TextView alignRightButton;

  @NonNull
  public final LinearLayout spacingRow;

  @NonNull
  public final SeekBar spacingSeek;

  @NonNull
  public final SeekBar lineSpacingSeek;

  /**
   * Stores bind's checked views first, then resolves the panel views. Those lookups search the
   * whole tree under rootView, so views nested in any row are found.
   */
  private TextColorPickerBinding(@NonNull LinearLayout rootView,
      @NonNull ColorListView colorListView, @NonNull RelativeLayout huelayout,
      @NonNull LinearLayout alphaLayout, @NonNull RelativeLayout layout1,
      @NonNull LinearLayout blueLayout, @NonNull LinearLayout greenLayout,
      @NonNull LinearLayout redLayout, @NonNull ImageView alphaIcon, @NonNull ImageView blueIcon,
      @NonNull ImageView greenIcon, @NonNull ImageView redIcon, @NonNull SeekBar alphaSeekBar,
      @NonNull SeekBar blueSeekBar, @NonNull SeekBar briSeekbar, @NonNull SeekBar greenSeekBar,
      @NonNull SeekBar hueSeekbar, @NonNull SeekBar redSeekBar, @NonNull SeekBar saturSeekbar,
      @NonNull ImageView backIcon, @NonNull ImageView eyedropIcon,
      @NonNull TextView alphaSeekbarText, @NonNull TextView blueSeekbarText,
      @NonNull TextView briSeekbarText, @NonNull TextView greenSeekbarText,
      @NonNull TextView redSeekbarText, @NonNull TextView saturSeekbarText,
      @NonNull ImageView nowColor, @NonNull ImageView redoIcon,
      @NonNull ImageView saturationIcon, @NonNull ImageView undoIcon) {
    // Assigned straight from bind's locals, each already checked for null there, so no further
    // check is needed.
    this.rootView = rootView;
    this.colorListView = colorListView;
    this.huelayout = huelayout;
    this.alphaLayout = alphaLayout;
    this.layout1 = layout1;
    this.blueLayout = blueLayout;
    this.greenLayout = greenLayout;
    this.redLayout = redLayout;
    this.alphaIcon = alphaIcon;
    this.blueIcon = blueIcon;
    this.greenIcon = greenIcon;
    this.redIcon = redIcon;
    this.alphaSeekBar = alphaSeekBar;
    this.blueSeekBar = blueSeekBar;
    this.briSeekbar = briSeekbar;
    this.greenSeekBar = greenSeekBar;
    this.hueSeekbar = hueSeekbar;
    this.redSeekBar = redSeekBar;
    this.saturSeekbar = saturSeekbar;
    this.backIcon = backIcon;
    this.eyedropIcon = eyedropIcon;
    this.alphaSeekbarText = alphaSeekbarText;
    this.blueSeekbarText = blueSeekbarText;
    this.briSeekbarText = briSeekbarText;
    this.greenSeekbarText = greenSeekbarText;
    this.redSeekbarText = redSeekbarText;
    this.saturSeekbarText = saturSeekbarText;
    this.nowColor = nowColor;
    this.redoIcon = redoIcon;
    this.saturationIcon = saturationIcon;
    this.undoIcon = undoIcon;
    this.colorList = colorListView;
    // Resolved in field order, so if several are missing, the message names the first one reached,
    // starting with containerTextFormat.
    this.containerTextFormat = requireView(rootView, R.id.containerTextFormat);
    this.tabContainer = requireView(rootView, R.id.tabContainer);
    this.textColorTab = requireView(rootView, R.id.textColorTab);
    this.backgroundTab = requireView(rootView, R.id.backgroundTab);
    this.borderTab = requireView(rootView, R.id.borderTab);
    this.shadowTab = requireView(rootView, R.id.shadowTab);
    this.formatTab = requireView(rootView, R.id.formatTab);
    this.tabIcon = requireView(rootView, R.id.tabIcon);
    this.colorRow = requireView(rootView, R.id.colorRow);
    this.opacitySeek = requireView(rootView, R.id.opacitySeek);
    this.opacityValue = requireView(rootView, R.id.opacityValue);
    this.shadowRow = requireView(rootView, R.id.shadowRow);
    this.shadowOpacitySeek = requireView(rootView, R.id.shadowOpacitySeek);
    this.shadowBlurSeek = requireView(rootView, R.id.shadowBlurSeek);
    this.shadowXSeek = requireView(rootView, R.id.shadowXSeek);
    this.shadowYSeek = requireView(rootView, R.id.shadowYSeek);
    this.fontRow = requireView(rootView, R.id.fontRow);
    this.boldButton = requireView(rootView, R.id.boldButton);
    this.underlineButton = requireView(rootView, R.id.underlineButton);
    this.italicButton = requireView(rootView, R.id.italicButton);
    this.alignLeftButton = requireView(rootView, R.id.alignLeftButton);
    this.alignCenterButton = requireView(rootView, R.id.alignCenterButton);
    this.alignRightButton = requireView(rootView, R.id.alignRightButton);
    this.spacingRow = requireView(rootView, R.id.spacingRow);
    this.spacingSeek = requireView(rootView, R.id.spacingSeek);
    this.lineSpacingSeek = requireView(rootView, R.id.lineSpacingSeek);
  }

  /**
   * Returns the LinearLayout that bind cast from its argument; generic ViewBinding callers see it
   * as a plain View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** The view under rootView with this id; throws like bind when it is missing. */
  static <T extends View> T requireView(View rootView, int id) {
    // T is inferred from the caller's assignment target, so the field type decides the cast. A
    // view of another class throws ClassCastException at the caller's assignment, not on this
    // line.
    T view = ViewBindings.findChildViewById(rootView, id);
    // Uses the same message text as bind, so a missing view reads the same whichever stage finds
    // it.
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }

  /**
   * rootView must be a LinearLayout, because it is cast to fill redLayout and the root.
   * EditorBinding passes the picker child it found by id.
   */
  @NonNull
  public static TextColorPickerBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each break leaves id holding the id that was not found, skips the return and reaches the
    // throw at the end.
    missingId: {
      id = 2131230910;
      // The generic lookup casts on assignment, so a view of another class under this id throws
      // ClassCastException instead of breaking out.
      ColorListView colorListView = ViewBindings.findChildViewById(rootView, id);
      if (colorListView == null) {
        break missingId;
      }

      id = 2131230915;
      RelativeLayout huelayout = ViewBindings.findChildViewById(rootView, id);
      if (huelayout == null) {
        break missingId;
      }

      id = 2131230921;
      LinearLayout alphaLayout = ViewBindings.findChildViewById(rootView, id);
      if (alphaLayout == null) {
        break missingId;
      }

      id = 2131230924;
      RelativeLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = 2131230930;
      LinearLayout blueLayout = ViewBindings.findChildViewById(rootView, id);
      if (blueLayout == null) {
        break missingId;
      }

      id = 2131230931;
      LinearLayout greenLayout = ViewBindings.findChildViewById(rootView, id);
      if (greenLayout == null) {
        break missingId;
      }

      // The root view itself also serves as this layout field.
      LinearLayout redLayout = (LinearLayout) rootView;

      // The root cast just above runs before this lookup. A root of another type therefore throws
      // ClassCastException once the layout lookups above it succeed, even if icons or seek bars
      // below are missing.
      id = 2131231040;
      ImageView alphaIcon = ViewBindings.findChildViewById(rootView, id);
      if (alphaIcon == null) {
        break missingId;
      }

      id = 2131231041;
      ImageView blueIcon = ViewBindings.findChildViewById(rootView, id);
      if (blueIcon == null) {
        break missingId;
      }

      id = 2131231042;
      ImageView greenIcon = ViewBindings.findChildViewById(rootView, id);
      if (greenIcon == null) {
        break missingId;
      }

      id = 2131231043;
      ImageView redIcon = ViewBindings.findChildViewById(rootView, id);
      if (redIcon == null) {
        break missingId;
      }

      id = 2131231269;
      SeekBar alphaSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (alphaSeekBar == null) {
        break missingId;
      }

      id = 2131231270;
      SeekBar blueSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (blueSeekBar == null) {
        break missingId;
      }

      id = 2131231272;
      SeekBar briSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (briSeekbar == null) {
        break missingId;
      }

      id = 2131231273;
      SeekBar greenSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (greenSeekBar == null) {
        break missingId;
      }

      id = 2131231274;
      SeekBar hueSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (hueSeekbar == null) {
        break missingId;
      }

      id = 2131231275;
      SeekBar redSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (redSeekBar == null) {
        break missingId;
      }

      id = 2131231277;
      SeekBar saturSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (saturSeekbar == null) {
        break missingId;
      }

      id = 2131231381;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = 2131231385;
      ImageView eyedropIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyedropIcon == null) {
        break missingId;
      }

      id = 2131231388;
      TextView alphaSeekbarText = ViewBindings.findChildViewById(rootView, id);
      if (alphaSeekbarText == null) {
        break missingId;
      }

      id = 2131231390;
      TextView blueSeekbarText = ViewBindings.findChildViewById(rootView, id);
      if (blueSeekbarText == null) {
        break missingId;
      }

      id = 2131231391;
      TextView briSeekbarText = ViewBindings.findChildViewById(rootView, id);
      if (briSeekbarText == null) {
        break missingId;
      }

      id = 2131231392;
      TextView greenSeekbarText = ViewBindings.findChildViewById(rootView, id);
      if (greenSeekbarText == null) {
        break missingId;
      }

      id = 2131231393;
      TextView redSeekbarText = ViewBindings.findChildViewById(rootView, id);
      if (redSeekbarText == null) {
        break missingId;
      }

      id = 2131231394;
      TextView saturSeekbarText = ViewBindings.findChildViewById(rootView, id);
      if (saturSeekbarText == null) {
        break missingId;
      }

      id = 2131231400;
      ImageView nowColor = ViewBindings.findChildViewById(rootView, id);
      if (nowColor == null) {
        break missingId;
      }

      id = 2131231403;
      ImageView redoIcon = ViewBindings.findChildViewById(rootView, id);
      if (redoIcon == null) {
        break missingId;
      }

      id = 2131231418;
      ImageView saturationIcon = ViewBindings.findChildViewById(rootView, id);
      if (saturationIcon == null) {
        break missingId;
      }

      id = 2131231428;
      ImageView undoIcon = ViewBindings.findChildViewById(rootView, id);
      if (undoIcon == null) {
        break missingId;
      }

      // redLayout is passed twice, once as the root and once as the redLayout field. This is
      // reached only after every lookup above succeeds, and the constructor then runs the panel
      // checks.
      return new TextColorPickerBinding(redLayout, colorListView, huelayout, alphaLayout, layout1,
          blueLayout, greenLayout, redLayout, alphaIcon, blueIcon, greenIcon, redIcon,
          alphaSeekBar, blueSeekBar, briSeekbar, greenSeekBar, hueSeekbar, redSeekBar,
          saturSeekbar, backIcon, eyedropIcon, alphaSeekbarText, blueSeekbarText, briSeekbarText,
          greenSeekbarText, redSeekbarText, saturSeekbarText, nowColor, redoIcon, saturationIcon,
          undoIcon);
    }
    // getResourceName gives the package:type/entry form of the id for the message; an id these
    // resources don't know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
