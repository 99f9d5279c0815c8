/*
 * Wraps the nine_edit_fragment resource, giving typed access to its scroll view, two icon
 * containers, section list, tab bar and edit text. Inflation through either overload flows into
 * bind, which resolves the six children in a fixed order. bind stops at the first absent child and
 * throws with that child's resource name. Only a complete set of children reaches the private
 * constructor, so every public field of a returned instance is non-null.
 */
package cn.com.talvonia.dynamiclayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talvonia.dynamiclayout.R;
import cn.com.talvonia.dynamiclayout.view.DynamicScrollView;

import com.google.android.material.tabs.TabLayout;

public final class NineEditFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DynamicScrollView leftScrollView;

  @NonNull
  public final LinearLayout llAppIcons;

  @NonNull
  public final LinearLayout llMyAppIcon;

  @NonNull
  public final RecyclerView sectionRecyclerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvEdit;

  private NineEditFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull DynamicScrollView leftScrollView, @NonNull LinearLayout llAppIcons,
      @NonNull LinearLayout llMyAppIcon, @NonNull RecyclerView sectionRecyclerView,
      @NonNull TabLayout tabLayout, @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.leftScrollView = leftScrollView;
    this.llAppIcons = llAppIcons;
    this.llMyAppIcon = llMyAppIcon;
    this.sectionRecyclerView = sectionRecyclerView;
    this.tabLayout = tabLayout;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NineEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NineEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params. Only a true
    // attachToParent adds the view, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.nine_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NineEditFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup overwrites id before it runs, so after a break id names exactly the first
    // missing view. Views checked later are not looked up at all. For example, if llMyAppIcon is
    // absent, the section list, tab layout and tvEdit are never searched for.
    missingId: {
      id = R.id.left_scrollView;
      // findChildViewById is generic, so the returned view is cast to the declared type on
      // assignment. A child with the right id but a different class throws ClassCastException
      // rather than breaking out.
      DynamicScrollView leftScrollView = ViewBindings.findChildViewById(rootView, id);
      if (leftScrollView == null) {
        break missingId;
      }

      id = R.id.llAppIcons;
      LinearLayout llAppIcons = ViewBindings.findChildViewById(rootView, id);
      if (llAppIcons == null) {
        break missingId;
      }

      id = R.id.llMyAppIcon;
      LinearLayout llMyAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (llMyAppIcon == null) {
        break missingId;
      }

      id = R.id.section_recyclerView;
      RecyclerView sectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sectionRecyclerView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all six lookups have succeeded.
      return new NineEditFragmentBinding((LinearLayout) rootView, leftScrollView, llAppIcons,
          llMyAppIcon, sectionRecyclerView, tabLayout, tvEdit);
    }
    // The resource name is built only on the failure path. The exception type is
    // NullPointerException, not an inflation error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
