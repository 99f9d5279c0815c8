/*
 * Binds the grid section header layout, a LinearLayout root with a divider view and a header text.
 * bind finds both children by id and fails on the first one that is absent.
 */
package cn.com.talvonia.dynamiclayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talvonia.dynamiclayout.R;

public final class GridSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View headDivider;

  @NonNull
  public final TextView headerText;

  private GridSectionHeaderBinding(@NonNull LinearLayout rootView, @NonNull View headDivider,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headDivider = headDivider;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Follows the same attach rule as the other bindings: the view is added to the parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.grid_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridSectionHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The divider is checked before the text, so when both are absent the divider's id is the one
    // reported.
    missingId: {
      id = R.id.head_divider;
      View headDivider = ViewBindings.findChildViewById(rootView, id);
      if (headDivider == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // Succeeds only if the root is a LinearLayout, because of this cast.
      return new GridSectionHeaderBinding((LinearLayout) rootView, headDivider, headerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
