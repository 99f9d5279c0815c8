/*
 * Wraps the nine_magic_item resource, a RelativeLayout whose children fall into a left set and a
 * right set, plus the plain views top, bottom and strut. The inflate overloads pass the inflated
 * root to bind. bind looks up the thirteen children in one fixed order and throws with the
 * resource name of the first one that is absent. Only a fully resolved set reaches the private
 * constructor, so callers can use every field without null checks.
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

public final class NineMagicItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so a child of any class with this id is accepted without a type
   * mismatch.
   */
  @NonNull
  public final View bottom;

  @NonNull
  public final ImageView ivLeftIcon;

  @NonNull
  public final ImageView ivRightIcon;

  /**
   * A container for the left-side children; the left icon and texts are also bound individually,
   * so callers can reach them without going through this layout.
   */
  @NonNull
  public final LinearLayout llLeftContent;

  @NonNull
  public final LinearLayout llRightContent;

  @NonNull
  public final View strut;

  @NonNull
  public final View top;

  @NonNull
  public final TextView tvLeftIconNameText;

  /**
   * Typed as ImageView despite its prefix, so the lookup in bind requires an ImageView under this
   * id.
   */
  @NonNull
  public final ImageView tvLeftRemindImage;

  @NonNull
  public final TextView tvLeftUnreadCountText;

  @NonNull
  public final TextView tvRightIconNameText;

  @NonNull
  public final ImageView tvRightRemindImage;

  @NonNull
  public final TextView tvRightUnreadCountText;

  /**
   * The parameter order matches the field order and the argument list in bind. Adding a view means
   * changing all three together.
   */
  private NineMagicItemBinding(@NonNull RelativeLayout rootView, @NonNull View bottom,
      @NonNull ImageView ivLeftIcon, @NonNull ImageView ivRightIcon,
      @NonNull LinearLayout llLeftContent, @NonNull LinearLayout llRightContent,
      @NonNull View strut, @NonNull View top, @NonNull TextView tvLeftIconNameText,
      @NonNull ImageView tvLeftRemindImage, @NonNull TextView tvLeftUnreadCountText,
      @NonNull TextView tvRightIconNameText, @NonNull ImageView tvRightRemindImage,
      @NonNull TextView tvRightUnreadCountText) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.ivLeftIcon = ivLeftIcon;
    this.ivRightIcon = ivRightIcon;
    this.llLeftContent = llLeftContent;
    this.llRightContent = llRightContent;
    this.strut = strut;
    this.top = top;
    this.tvLeftIconNameText = tvLeftIconNameText;
    this.tvLeftRemindImage = tvLeftRemindImage;
    this.tvLeftUnreadCountText = tvLeftUnreadCountText;
    this.tvRightIconNameText = tvRightIconNameText;
    this.tvRightRemindImage = tvRightRemindImage;
    this.tvRightUnreadCountText = tvRightUnreadCountText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NineMagicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NineMagicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The view is attached afterwards when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.nine_magic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NineMagicItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups run in the order bottom, the two icons, the two content layouts, strut, top,
    // then the left texts and the right texts. A break leaves id at the first missing one in that
    // sequence.
    missingId: {
      id = R.id.bottom;
      // Because the target type is View, this lookup cannot fail with a class mismatch. The typed
      // lookups below throw ClassCastException when a child's class differs.
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.ivLeftIcon;
      ImageView ivLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIcon == null) {
        break missingId;
      }

      id = R.id.ivRightIcon;
      ImageView ivRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.llLeftContent;
      LinearLayout llLeftContent = ViewBindings.findChildViewById(rootView, id);
      if (llLeftContent == null) {
        break missingId;
      }

      id = R.id.llRightContent;
      LinearLayout llRightContent = ViewBindings.findChildViewById(rootView, id);
      if (llRightContent == null) {
        break missingId;
      }

      id = R.id.strut;
      View strut = ViewBindings.findChildViewById(rootView, id);
      if (strut == null) {
        break missingId;
      }

      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tvLeftIconNameText;
      TextView tvLeftIconNameText = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftIconNameText == null) {
        break missingId;
      }

      id = R.id.tvLeftRemindImage;
      // The generic result is cast to ImageView on assignment, so a TextView carrying this id
      // fails with a ClassCastException, not with the missing-id message.
      ImageView tvLeftRemindImage = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftRemindImage == null) {
        break missingId;
      }

      id = R.id.tvLeftUnreadCountText;
      TextView tvLeftUnreadCountText = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftUnreadCountText == null) {
        break missingId;
      }

      id = R.id.tvRightIconNameText;
      TextView tvRightIconNameText = ViewBindings.findChildViewById(rootView, id);
      if (tvRightIconNameText == null) {
        break missingId;
      }

      id = R.id.tvRightRemindImage;
      ImageView tvRightRemindImage = ViewBindings.findChildViewById(rootView, id);
      if (tvRightRemindImage == null) {
        break missingId;
      }

      id = R.id.tvRightUnreadCountText;
      TextView tvRightUnreadCountText = ViewBindings.findChildViewById(rootView, id);
      if (tvRightUnreadCountText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all thirteen lookups have succeeded.
      return new NineMagicItemBinding((RelativeLayout) rootView, bottom, ivLeftIcon, ivRightIcon,
          llLeftContent, llRightContent, strut, top, tvLeftIconNameText, tvLeftRemindImage,
          tvLeftUnreadCountText, tvRightIconNameText, tvRightRemindImage, tvRightUnreadCountText);
    }
    // For example, if every view up to tvLeftUnreadCountText is found but tvRightIconNameText is
    // absent, the message names tvRightIconNameText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
