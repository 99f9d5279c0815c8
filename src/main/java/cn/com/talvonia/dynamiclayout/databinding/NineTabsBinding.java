/*
 * Binds the views of the nine_tabs resource by inflating them directly into a caller-supplied
 * parent and then binding that parent. Unlike the other bindings, there is no overload without a
 * parent and no attach flag. The parent itself becomes the root. bind resolves the five children
 * in a fixed order and throws with the resource name of the first that is missing.
 */
package cn.com.talvonia.dynamiclayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talvonia.dynamiclayout.R;
import cn.com.talvonia.dynamiclayout.view.DynamicScrollView;

import com.google.android.material.tabs.TabLayout;

public final class NineTabsBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, because the root is whatever parent the caller
   * passed, so bind needs no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View heightView;

  @NonNull
  public final DynamicScrollView leftScrollView;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final DynamicScrollView scrollView;

  @NonNull
  public final TabLayout tabLayout;

  private NineTabsBinding(@NonNull View rootView, @NonNull View heightView,
      @NonNull DynamicScrollView leftScrollView, @NonNull LinearLayout listContainer,
      @NonNull DynamicScrollView scrollView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.heightView = heightView;
    this.leftScrollView = leftScrollView;
    this.listContainer = listContainer;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NineTabsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a named exception, because without a parent the inflated views would have
    // nothing to attach to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent.
    inflater.inflate(R.layout.nine_tabs, parent);
    // The return value of inflate is ignored, and parent is bound instead, so the lookups search
    // everything under parent, not only the views just added.
    return bind(parent);
  }

  @NonNull
  public static NineTabsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the first absent child. For
    // example, a missing list_container stops binding before scrollView and tab_layout are
    // searched.
    missingId: {
      id = R.id.height_view;
      View heightView = ViewBindings.findChildViewById(rootView, id);
      if (heightView == null) {
        break missingId;
      }

      id = R.id.left_scrollView;
      // The result is cast to DynamicScrollView on assignment, so a child of another class with
      // this id throws a ClassCastException.
      DynamicScrollView leftScrollView = ViewBindings.findChildViewById(rootView, id);
      if (leftScrollView == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      DynamicScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // rootView is stored uncast, so this binding accepts any parent type.
      return new NineTabsBinding(rootView, heightView, leftScrollView, listContainer, scrollView,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
