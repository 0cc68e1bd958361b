/*
 * Gives typed access to a native banner, two recycler lists and a title label inside one
 * RelativeLayout root. inflate builds the tree from a fixed layout id and passes the root to bind,
 * which resolves the four children in order and throws on the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rendanex.ad.view.NativeBanner;

public final class TemplateListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NativeBanner nativeBanner;

  @NonNull
  public final RecyclerView templateList;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final AppCompatTextView titleText;

  private TemplateListBinding(@NonNull RelativeLayout rootView,
      @NonNull NativeBanner nativeBanner, @NonNull RecyclerView templateList,
      @NonNull RecyclerView categoryList, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.nativeBanner = nativeBanner;
    this.templateList = templateList;
    this.categoryList = categoryList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView after inflation rather than by the inflater; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(2131427371, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookup order sets which id is reported: with both lists missing, id stops at 2131231227 and
    // categoryList is never checked.
    missingId: {
      id = 2131230814;
      NativeBanner nativeBanner = ViewBindings.findChildViewById(rootView, id);
      if (nativeBanner == null) {
        break missingId;
      }

      id = 2131231227;
      RecyclerView templateList = ViewBindings.findChildViewById(rootView, id);
      if (templateList == null) {
        break missingId;
      }

      id = 2131231230;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = 2131231397;
      // The title is typed as AppCompatTextView, so a view whose runtime class is not an
      // AppCompatTextView throws ClassCastException at this assignment.
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, since it is cast rather than found by id.
      return new TemplateListBinding((RelativeLayout) rootView, nativeBanner, templateList,
          categoryList, titleText);
    }
    // getResourceName gives the readable name for the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
