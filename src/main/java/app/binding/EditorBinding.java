/*
 * Binds a text-editing layout with buttons, an input field, an outline text preview, a font list,
 * a vertical seek bar and a nested colour picker. bind looks up each child by id in order, builds
 * a TextColorPickerBinding for the picker subtree, and passes everything to the private
 * constructor. The constructor stores each view and copies several into second fields under other
 * names, so edt and inputText, for example, hold one EditText. It then resolves three more views
 * by R.id constant through TextColorPickerBinding.requireView. A missing view ends in a
 * NullPointerException naming its id, thrown from bind, the nested bind or the constructor
 * depending on which lookup failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import judi.com.kottlinbase.R;
import judi.com.kottlinbase.ui.view.OutlineTextView;
import judi.com.kottlinbase.ui.view.VerticalSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Immutable after construction; only bind builds it, and inflate reaches bind after inflating the
 * layout.
 */
public final class EditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton plusButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageButton showTheSavedButton;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final EditText inputText;

  /**
   * A nested binding, not a view: the picker's children are reached through its fields, and
   * colorPanel holds the same object.
   */
  @NonNull
  public final TextColorPickerBinding pluginSetColor;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final VerticalSeekBar seekbarOpacity;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView shadowText;

  @NonNull
  public final TextView subShadowText;

  @NonNull
  public final OutlineTextView showText;

  // The views under TextEditorFragment's names.
  @NonNull
  public final EditText edt;

  @NonNull
  public final OutlineTextView tvText;

  @NonNull
  public final RecyclerView recyclerviewFont;

  @NonNull
  public final VerticalSeekBar seekBar;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final ImageButton saveButton;

  @NonNull
  public final TextColorPickerBinding colorPanel;

  /** Behind tvText and of its size: the text's background, drawn with it when the text is saved. */
  @NonNull
  public final View backgroundView;

  /**
   * lineSpacingValue and progressText are found by the constructor, not by bind, so a root that
   * passes bind can still fail on them.
   */
  @NonNull
  public final TextView lineSpacingValue;

  @NonNull
  public final TextView progressText;

  /**
   * The three lookups at the end search the whole tree under rootView, so they can find views
   * inside the picker subtree as well as direct children.
   */
  private EditorBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageButton deleteButton, @NonNull ImageButton plusButton,
      @NonNull ImageButton shareButton, @NonNull ImageButton showTheSavedButton,
      @NonNull LinearLayout bottomLayout, @NonNull RelativeLayout contentLayout,
      @NonNull RelativeLayout topLayout, @NonNull EditText inputText,
      @NonNull TextColorPickerBinding pluginSetColor, @NonNull LinearLayout listLayout,
      @NonNull RecyclerView recyclerView, @NonNull VerticalSeekBar seekbarOpacity,
      @NonNull FrameLayout frameContainer, @NonNull TextView shadowText,
      @NonNull TextView subShadowText, @NonNull OutlineTextView showText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.deleteButton = deleteButton;
    this.plusButton = plusButton;
    this.shareButton = shareButton;
    this.showTheSavedButton = showTheSavedButton;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.topLayout = topLayout;
    this.inputText = inputText;
    this.pluginSetColor = pluginSetColor;
    this.listLayout = listLayout;
    this.recyclerView = recyclerView;
    this.seekbarOpacity = seekbarOpacity;
    this.frameContainer = frameContainer;
    this.shadowText = shadowText;
    this.subShadowText = subShadowText;
    this.showText = showText;
    // Each alias is assigned the same parameter as its original field, so each pair is one object;
    // setting text through edt changes inputText.
    this.edt = inputText;
    this.tvText = showText;
    this.recyclerviewFont = recyclerView;
    this.seekBar = seekbarOpacity;
    this.addButton = plusButton;
    this.saveButton = showTheSavedButton;
    this.colorPanel = pluginSetColor;
    // Runs after every field above is set, and reuses the picker's helper so a missing view gets
    // the same message as in bind.
    this.backgroundView = TextColorPickerBinding.requireView(rootView, R.id.backgroundView);
    this.lineSpacingValue = TextColorPickerBinding.requireView(rootView, R.id.lineSpacingValue);
    this.progressText = TextColorPickerBinding.requireView(rootView, R.id.progressText);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate in this class, so callers always pass parent and attachToParent themselves;
   * attachToParent true needs a non-null parent, because it is dereferenced.
   */
  @NonNull
  public static EditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's root, which bind needs; a non-null parent still
    // supplies layout params before the manual addView.
    View root = inflater.inflate(2131427422, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A break leaves id holding the id that was not found, and control skips the return and goes
    // to the throw below.
    missingId: {
      id = 2131230849;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131230852;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = 2131230862;
      ImageButton plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = 2131230863;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = 2131230867;
      ImageButton showTheSavedButton = ViewBindings.findChildViewById(rootView, id);
      if (showTheSavedButton == null) {
        break missingId;
      }

      id = 2131230918;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131230922;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131230923;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = 2131230988;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = 2131231038;
      // Looked up as a plain View because the nested binding does the typing.
      // TextColorPickerBinding.bind casts it to LinearLayout.
      View pluginSetColor = ViewBindings.findChildViewById(rootView, id);
      if (pluginSetColor == null) {
        break missingId;
      }
      // The nested bind also checks the picker's own children, and any it cannot find throws from
      // inside this call with that child's id. This happens before the later lookups here run.
      TextColorPickerBinding binding_pluginSetColor = TextColorPickerBinding.bind(pluginSetColor);

      id = 2131231088;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = 2131231233;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131231276;
      VerticalSeekBar seekbarOpacity = ViewBindings.findChildViewById(rootView, id);
      if (seekbarOpacity == null) {
        break missingId;
      }

      id = 2131231336;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131231409;
      TextView shadowText = ViewBindings.findChildViewById(rootView, id);
      if (shadowText == null) {
        break missingId;
      }

      id = 2131231421;
      TextView subShadowText = ViewBindings.findChildViewById(rootView, id);
      if (subShadowText == null) {
        break missingId;
      }

      id = 2131231425;
      // This OutlineTextView is later stored twice, as showText and as tvText.
      OutlineTextView showText = ViewBindings.findChildViewById(rootView, id);
      if (showText == null) {
        break missingId;
      }

      // Passes the nested binding in place of the raw picker view. The root is cast to
      // RelativeLayout, which throws ClassCastException for any other root type.
      return new EditorBinding((RelativeLayout) rootView, backButton, deleteButton, plusButton,
          shareButton, showTheSavedButton, bottomLayout, contentLayout, topLayout, inputText,
          binding_pluginSetColor, listLayout, recyclerView, seekbarOpacity, frameContainer,
          shadowText, subShadowText, showText);
    }
    // getResourceName gives the package:type/entry form for the message; an id these resources
    // don't know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
