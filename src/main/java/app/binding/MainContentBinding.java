/*
 * Binds a RelativeLayout-rooted layout to twenty-six required child views, among them an ad
 * Banner, fifteen text views, a RatioImageView and a SplitView. inflate builds the view tree from
 * a layout resource and hands its root to bind. bind resolves the children by id in ascending id
 * order and stops at the first one that is absent. Only when every lookup succeeds does it call
 * the private constructor, so the public final fields are either all set or no binding exists.
 * Callers reach the root through getRoot and the children through the fields.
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
import com.xiaopo.flying.sticker.SplitView;

import judi.com.kottlinbase.ui.view.RatioImageView;

public final class MainContentBinding implements ViewBinding {
  /**
   * Only getRoot exposes this root. It is the same object bind received as rootView, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Its lookup runs first in bind, so when this view and any later one are both absent, the error
   * names this one.
   */
  @NonNull
  public final Banner bannerAd;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final RelativeLayout leftLayout;

  @NonNull
  public final RelativeLayout rightLayout;

  @NonNull
  public final HorizontalScrollView leftScroll;

  @NonNull
  public final HorizontalScrollView rightScroll;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * RatioImageView and SplitView come from outside the androidx and platform packages. Their
   * lookups pass only if the view at that id is that class or a subclass; otherwise the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final RatioImageView ratioImage;

  /**
   * Typed as plain View, so any widget at its id satisfies the lookup. Only absence can make that
   * step fail.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final SplitView splitView;

  @NonNull
  public final TextView eighthText;

  @NonNull
  public final TextView ninthText;

  @NonNull
  public final TextView tenthText;

  @NonNull
  public final TextView eleventhText;

  @NonNull
  public final TextView twelfthText;

  @NonNull
  public final TextView thirteenthText;

  @NonNull
  public final TextView fourteenthText;

  @NonNull
  public final TextView fifteenthText;

  /**
   * Private, so bind is the only caller. It takes the root plus all twenty-six children,
   * twenty-seven references in all, and stores them unchanged.
   */
  private MainContentBinding(@NonNull RelativeLayout rootLayout, @NonNull Banner bannerAd,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull TextView sixthText,
      @NonNull TextView seventhText, @NonNull Button actionButton,
      @NonNull RelativeLayout leftLayout, @NonNull RelativeLayout rightLayout,
      @NonNull HorizontalScrollView leftScroll, @NonNull HorizontalScrollView rightScroll,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout frameContainer,
      @NonNull RatioImageView ratioImage, @NonNull View dividerView, @NonNull SplitView splitView,
      @NonNull TextView eighthText, @NonNull TextView ninthText, @NonNull TextView tenthText,
      @NonNull TextView eleventhText, @NonNull TextView twelfthText,
      @NonNull TextView thirteenthText, @NonNull TextView fourteenthText,
      @NonNull TextView fifteenthText) {
    this.rootLayout = rootLayout;
    this.bannerAd = bannerAd;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.actionButton = actionButton;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.leftScroll = leftScroll;
    this.rightScroll = rightScroll;
    this.contentLayout = contentLayout;
    this.frameContainer = frameContainer;
    this.ratioImage = ratioImage;
    this.dividerView = dividerView;
    this.splitView = splitView;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
    this.eleventhText = eleventhText;
    this.twelfthText = twelfthText;
    this.thirteenthText = thirteenthText;
    this.fourteenthText = fourteenthText;
    this.fifteenthText = fifteenthText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout bind received. When inflate ran without attaching, this is the
    // view the caller must add to a parent or window.
    return rootLayout;
  }

  @NonNull
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach. The root then gets no layout params
    // from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and the root is added with addView only
    // afterwards. attachToParent true therefore needs a non-null parent, and bind runs after the
    // add.
    View root = inflater.inflate(2131427364, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainContentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each lookup searches the descendants of rootView, and the generic result is cast to the
    // local's type. A view with the right id but the wrong class throws ClassCastException instead
    // of breaking out.
    missingId: {
      id = 2131230813;
      Banner bannerAd = ViewBindings.findChildViewById(rootView, id);
      if (bannerAd == null) {
        break missingId;
      }

      // Worked case: if every view but this one exists, the first check passes, id becomes
      // 2131230851, and the null result breaks out. The message then names that id's resource, and
      // the remaining twenty-four lookups never run.
      id = 2131230851;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131230858;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131230859;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131230860;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131230861;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = 2131230876;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = 2131230878;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      // Typed as android.widget.Button, so any Button subclass at this id passes the cast.
      id = 2131230879;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131230920;
      RelativeLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = 2131230922;
      RelativeLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = 2131230927;
      HorizontalScrollView leftScroll = ViewBindings.findChildViewById(rootView, id);
      if (leftScroll == null) {
        break missingId;
      }

      id = 2131230934;
      HorizontalScrollView rightScroll = ViewBindings.findChildViewById(rootView, id);
      if (rightScroll == null) {
        break missingId;
      }

      id = 2131230935;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131231019;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131231054;
      RatioImageView ratioImage = ViewBindings.findChildViewById(rootView, id);
      if (ratioImage == null) {
        break missingId;
      }

      id = 2131231283;
      // Declared as View, so this check can fail only when nothing with that id exists under the
      // root.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131231314;
      SplitView splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      id = 2131231375;
      TextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      id = 2131231379;
      TextView ninthText = ViewBindings.findChildViewById(rootView, id);
      if (ninthText == null) {
        break missingId;
      }

      id = 2131231382;
      TextView tenthText = ViewBindings.findChildViewById(rootView, id);
      if (tenthText == null) {
        break missingId;
      }

      id = 2131231407;
      TextView eleventhText = ViewBindings.findChildViewById(rootView, id);
      if (eleventhText == null) {
        break missingId;
      }

      id = 2131231408;
      TextView twelfthText = ViewBindings.findChildViewById(rootView, id);
      if (twelfthText == null) {
        break missingId;
      }

      id = 2131231419;
      TextView thirteenthText = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthText == null) {
        break missingId;
      }

      id = 2131231423;
      TextView fourteenthText = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthText == null) {
        break missingId;
      }

      id = 2131231425;
      TextView fifteenthText = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthText == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null. The root cast still throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      return new MainContentBinding((RelativeLayout) rootView, bannerAd, firstText, secondText,
          thirdText, fourthText, fifthText, sixthText, seventhText, actionButton, leftLayout,
          rightLayout, leftScroll, rightScroll, contentLayout, frameContainer, ratioImage,
          dividerView, splitView, eighthText, ninthText, tenthText, eleventhText, twelfthText,
          thirteenthText, fourteenthText, fifteenthText);
    }
    // Runs only after a break. getResourceName resolves the id left by the failed step and throws
    // Resources.NotFoundException if that id is not in the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The absent view is reported as a NullPointerException whose message ends with the resource
    // name from the previous line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
