/*
 * Wraps the nine_grid_item resource, a RelativeLayout holding an icon, a name text, a remind image
 * and an unread-count text. The inflate overloads produce the root view, and bind resolves the
 * four children in the order icon, name, remind, unread. If any of them is missing, bind throws
 * with that child's resource name. Once bind returns, the fields are fixed for the life of the
 * instance.
 */
package cn.com.talvonia.dynamiclayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talvonia.dynamiclayout.R;

public final class NineGridItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView iconNameText;

  @NonNull
  public final ImageView remindImage;

  @NonNull
  public final TextView unreadCountText;

  private NineGridItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage,
      @NonNull TextView iconNameText, @NonNull ImageView remindImage,
      @NonNull TextView unreadCountText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.iconNameText = iconNameText;
    this.remindImage = remindImage;
    this.unreadCountText = unreadCountText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NineGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NineGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that parent only supplies layout params. It is
    // added to parent afterwards when attachToParent is true, which means parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.nine_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NineGridItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup jump to the single throw below, with id already
    // set to the view that was not found.
    missingId: {
      id = R.id.icon_image;
      // Each lookup result is cast to its declared type on assignment, so a child of another class
      // fails with a ClassCastException rather than with the missing-id message.
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.icon_name_text;
      TextView iconNameText = ViewBindings.findChildViewById(rootView, id);
      if (iconNameText == null) {
        break missingId;
      }

      id = R.id.remind_image;
      ImageView remindImage = ViewBindings.findChildViewById(rootView, id);
      if (remindImage == null) {
        break missingId;
      }

      id = R.id.unread_count_text;
      TextView unreadCountText = ViewBindings.findChildViewById(rootView, id);
      if (unreadCountText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found, so a root of the wrong
      // class fails here with a ClassCastException.
      return new NineGridItemBinding((RelativeLayout) rootView, iconImage, iconNameText,
          remindImage, unreadCountText);
    }
    // For example, if icon_image and icon_name_text resolve but remind_image does not, id equals
    // R.id.remind_image and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
