/*
 * Binds the edit page layout: a LinearLayout root containing a title bar with back, cancel,
 * centre-title and completed views, plus a FrameLayout container. inflate builds the view tree,
 * and bind looks up each required child by id. The result is a binding with typed references, or a
 * NullPointerException naming the first view that is absent.
 */
package cn.com.talvonia.dynamiclayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talvonia.dynamiclayout.R;

public final class ActivityDynamicPageEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContainter;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCenterTitle;

  @NonNull
  public final TextView tvCompeted;

  @NonNull
  public final RelativeLayout viewContainerTitle;

  private ActivityDynamicPageEditBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContainter, @NonNull ImageView ivBack, @NonNull TextView tvCancel,
      @NonNull TextView tvCenterTitle, @NonNull TextView tvCompeted,
      @NonNull RelativeLayout viewContainerTitle) {
    this.rootView = rootView;
    this.flContainter = flContainter;
    this.ivBack = ivBack;
    this.tvCancel = tvCancel;
    this.tvCenterTitle = tvCenterTitle;
    this.tvCompeted = tvCompeted;
    this.viewContainerTitle = viewContainerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicPageEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicPageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent for layout params but never auto-attached. It is
    // added to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dynamic_page_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicPageEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id before searching. A break out of this block therefore leaves id pointing
    // at the first missing view, which the message below reports.
    missingId: {
      id = R.id.flContainter;
      FrameLayout flContainter = ViewBindings.findChildViewById(rootView, id);
      if (flContainter == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The field name tvCenterTitle maps to the snake-case id tv_center_title.
      id = R.id.tv_center_title;
      TextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterTitle == null) {
        break missingId;
      }

      id = R.id.tvCompeted;
      TextView tvCompeted = ViewBindings.findChildViewById(rootView, id);
      if (tvCompeted == null) {
        break missingId;
      }

      id = R.id.view_container_title;
      RelativeLayout viewContainerTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerTitle == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so a root of any other type fails here with
      // ClassCastException.
      return new ActivityDynamicPageEditBinding((LinearLayout) rootView, flContainter, ivBack,
          tvCancel, tvCenterTitle, tvCompeted, viewContainerTitle);
    }
    // Resolves the numeric id to its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
