/*
 * Wraps the nine_list_item resource, a RelativeLayout with a content text and the same icon, name,
 * remind and unread-count children as the grid item. The inflate overloads pass the inflated root
 * to bind. bind resolves the five children in a fixed order, starting with content_text. The first
 * child that is absent ends binding with an exception carrying its resource name.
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

public final class NineListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView iconNameText;

  @NonNull
  public final ImageView remindImage;

  @NonNull
  public final TextView unreadCountText;

  private NineListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView contentText,
      @NonNull ImageView iconImage, @NonNull TextView iconNameText,
      @NonNull ImageView remindImage, @NonNull TextView unreadCountText) {
    this.rootView = rootView;
    this.contentText = contentText;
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
  public static NineListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NineListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation. The view is attached afterwards when
    // attachToParent is true, so that case requires a non-null parent.
    View root = inflater.inflate(R.layout.nine_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NineListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because id is reassigned before each lookup, a break always leaves id naming the first
    // absent child. Children after it in the order are never searched.
    missingId: {
      id = R.id.content_text;
      // The generic lookup result is cast on assignment, so a child with a matching id but another
      // view class throws a ClassCastException instead of breaking out.
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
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

      // The RelativeLayout cast of the root runs only after all five children are found, so a
      // wrongly typed root fails here.
      return new NineListItemBinding((RelativeLayout) rootView, contentText, iconImage,
          iconNameText, remindImage, unreadCountText);
    }
    // For example, if content_text and icon_image exist but icon_name_text does not, id is
    // R.id.icon_name_text when the exception message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
