/*
 * Wraps the nine_list resource, whose root is a CustomListView, so bind looks up no children. Both
 * inflate overloads pass the inflated root to bind. bind exposes that root both through getRoot
 * and as nineListView.
 */
package cn.com.talvonia.dynamiclayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.talvonia.dynamiclayout.CustomListView;
import cn.com.talvonia.dynamiclayout.R;

public final class NineListBinding implements ViewBinding {
  @NonNull
  private final CustomListView rootView;

  /**
   * Always the same instance as rootView, because bind stores the one cast root in both fields.
   */
  @NonNull
  public final CustomListView nineListView;

  private NineListBinding(@NonNull CustomListView rootView, @NonNull CustomListView nineListView) {
    this.rootView = rootView;
    this.nineListView = nineListView;
  }

  @Override
  @NonNull
  public CustomListView getRoot() {
    return rootView;
  }

  @NonNull
  public static NineListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps parent only as a source of layout params. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.nine_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NineListBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, because the NonNull annotation alone does not stop a null at
    // run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CustomListView throws ClassCastException here.
    CustomListView nineListView = (CustomListView) rootView;

    return new NineListBinding((CustomListView) rootView, nineListView);
  }
}
