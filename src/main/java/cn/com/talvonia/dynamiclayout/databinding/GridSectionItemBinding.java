/*
 * Binds one grid section cell. The RelativeLayout root holds an add/delete button inside its own
 * layout and a content layout with an icon and a name text. bind checks five children in a fixed
 * order and throws a NullPointerException naming the first that is missing; the sixth reference is
 * the root itself.
 */
package cn.com.talvonia.dynamiclayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talvonia.dynamiclayout.R;

public final class GridSectionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addDeleteSectionBtn;

  @NonNull
  public final RelativeLayout addDeleteSectionLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView iconNameText;

  @NonNull
  public final RelativeLayout sectionItemLayout;

  private GridSectionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addDeleteSectionBtn, @NonNull RelativeLayout addDeleteSectionLayout,
      @NonNull LinearLayout contentLayout, @NonNull ImageView iconImage,
      @NonNull TextView iconNameText, @NonNull RelativeLayout sectionItemLayout) {
    this.rootView = rootView;
    this.addDeleteSectionBtn = addDeleteSectionBtn;
    this.addDeleteSectionLayout = addDeleteSectionLayout;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.iconNameText = iconNameText;
    this.sectionItemLayout = sectionItemLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridSectionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The checks run in this order, so the add/delete button's id is reported first when several
      // views are missing.
      id = R.id.add_delete_section_btn;
      ImageView addDeleteSectionBtn = ViewBindings.findChildViewById(rootView, id);
      if (addDeleteSectionBtn == null) {
        break missingId;
      }

      id = R.id.add_delete_section_layout;
      RelativeLayout addDeleteSectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (addDeleteSectionLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.icon_name_text;
      TextView iconNameText = ViewBindings.findChildViewById(rootView, id);
      if (iconNameText == null) {
        break missingId;
      }

      // No lookup happens here. sectionItemLayout and rootView refer to the same view, so this
      // step cannot fail.
      RelativeLayout sectionItemLayout = (RelativeLayout) rootView;

      // Both root references need the root view to be a RelativeLayout.
      return new GridSectionItemBinding((RelativeLayout) rootView, addDeleteSectionBtn,
          addDeleteSectionLayout, contentLayout, iconImage, iconNameText, sectionItemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
